package com.welsavik.health.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are prebuilt views. Each view is also its own key object, and isViewFromObject compares
 * keys by identity.
 */
public class ViewPagerAdapter extends PagerAdapter {
	List<View> views = null;
	
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	
	@Override
	public Object instantiateItem(View view, int position)	 {
		((ViewPager) view).addView(views.get(position), 0);
		// The returned view is the key ViewPager passes back to isViewFromObject and to destroyItem.
		return views.get(position);
	}
	
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2){
		((ViewPager) arg0).removeView(views.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
		
	}

	@Override
	public void startUpdate(View arg0) {
		
	}
	

	
	@Override
	public Parcelable saveState() {
		// No paging state is saved, and restoreState ignores what it is given.
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

}
