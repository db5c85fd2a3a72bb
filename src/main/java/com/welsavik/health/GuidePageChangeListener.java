/*
 * Keeps the four indicator dots under the guide ViewPager in step with the settled page, with one
 * dot highlighted and the others plain.
 */
package com.welsavik.health;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	/**
	 * The four image views are the indicator dots found by MainActivity.initViewPager, passed in
	 * page order.
	 */
	GuidePageChangeListener(MainActivity mainActivity, ImageView imageFirst, ImageView imageSecond,
			ImageView imageThird, ImageView imageFourth) {
		this.activity = mainActivity;
		this.pointFirst = imageFirst;
		this.pointSecond = imageSecond;
		this.pointThird = imageThird;
		this.pointFourth = imageFourth;
	}

	// Highlights the indicator point of the selected guide page
	@Override
	public void onPageSelected(int position) {
		// Each case sets all four dots, so the indicator stays right even when pages are skipped.
		// For example, moving from page 0 straight to page 3 clears dot one and lights dot four.
		switch (position) {
		case 0:
			pointFirst.setImageResource(R.drawable.image_point_f);
			pointSecond.setImageResource(R.drawable.image_point_nf);
			pointThird.setImageResource(R.drawable.image_point_nf);
			pointFourth.setImageResource(R.drawable.image_point_nf);
			break;
		case 1:
			pointFirst.setImageResource(R.drawable.image_point_nf);
			pointSecond.setImageResource(R.drawable.image_point_f);
			pointThird.setImageResource(R.drawable.image_point_nf);
			pointFourth.setImageResource(R.drawable.image_point_nf);
			break;
		case 2:
			pointFirst.setImageResource(R.drawable.image_point_nf);
			pointSecond.setImageResource(R.drawable.image_point_nf);
			pointThird.setImageResource(R.drawable.image_point_f);
			pointFourth.setImageResource(R.drawable.image_point_nf);
			break;
		case 3:
			pointFirst.setImageResource(R.drawable.image_point_nf);
			pointSecond.setImageResource(R.drawable.image_point_nf);
			pointThird.setImageResource(R.drawable.image_point_nf);
			pointFourth.setImageResource(R.drawable.image_point_f);
			break;
		// Positions outside 0 to 3 leave the dots unchanged.
		default:
			break;
		}
	}

	/**
	 * Scroll progress and scroll state are ignored; only the selected page changes the dots.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private final ImageView pointFirst;
	private final ImageView pointSecond;
	private final ImageView pointThird;
	private final ImageView pointFourth;
}
