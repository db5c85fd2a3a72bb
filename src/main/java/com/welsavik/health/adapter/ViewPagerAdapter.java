/*
 * Serves a fixed list of ready-made page views to a ViewPager. A page's view is added when the
 * pager asks to show it and removed when the pager discards it. Each page is keyed by its own
 * view, and no pager state is saved or restored.
 */
package com.welsavik.health.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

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
	public boolean isViewFromObject(View view, Object object) {
		// A plain identity test is enough because instantiateItem returns the page view itself as
		// the key.
		return view==object;
	}
	
	@Override
	public Object instantiateItem(View view, int position)	 {
		((ViewPager) view).addView(views.get(position), 0);
		// The returned view is the key ViewPager passes back to isViewFromObject and to destroyItem.
		return views.get(position);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object){
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void startUpdate(View container) {
		
	}
	

	
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

}
