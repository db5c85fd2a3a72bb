/*
 * Layout that shrinks its measured box to fit the width/height ratio given to setAspectRatio.
 * After each measure it records the resulting width in mWidth and notifies the handler given to
 * setmHandler.
 */
package com.welsavik.health.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 按图片宽高比显示预览的布局。测量后把宽度放在 mWidth，并向 setmHandler 的 Handler 发送消息 103。
 */
public class PreviewFrameLayout extends RelativeLayout {
	public int mWidth;
	private double mAspectRatio;
	private Handler mHandler;

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	/** 宽 / 高 */
	public void setAspectRatio(double ratio) {
		// Ratios of zero or below, and an unchanged ratio, are ignored, so no extra layout pass is
		// requested.
		if (ratio > 0 && ratio != mAspectRatio) {
			mAspectRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (mAspectRatio > 0 && width > 0 && height > 0) {
			// Keeps the largest box that fits. With 1080×1920 at ratio 0.75, the width is not
			// above 1440, so the height becomes 1440. With 1080×1200, the width is above 900, so
			// the width becomes 900.
			if (width > height * mAspectRatio) {
				width = (int) (height * mAspectRatio);
			} else {
				height = (int) (width / mAspectRatio);
			}
			// Both sides become EXACTLY, so children are measured against the fitted box.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read after super, so mWidth holds the fitted width.
		mWidth = getMeasuredWidth();
		if (mHandler != null) {
			// Sent on every measure pass, so the handler can receive message 103 several times.
			mHandler.sendEmptyMessage(103);
		}
	}
}
