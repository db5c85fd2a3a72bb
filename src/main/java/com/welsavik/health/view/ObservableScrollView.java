/*
 * ScrollView that records in the public atBottom flag whether the view is scrolled to its end. The
 * flag is updated on every scroll change.
 */
package com.welsavik.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	private ScrollListener mScrollListener;
	public boolean atBottom;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Example: a height of 800 plus an offset of 1200 reaches a range of 2000, so atBottom
		// becomes true.
		if (getHeight() + t >= computeVerticalScrollRange()) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	public void setOnScrollListeners(ScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

}
