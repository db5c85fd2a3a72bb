/*
 * Gesture-lock view in which touch events select grid points in order. onDraw joins the selected
 * points and draws a trailing line to the finger, and lifting the finger turns the selected
 * indices into a digit string for the listener. Positions and the hit radius are set in
 * onSizeChanged, so nothing can be hit before the first layout. Each ACTION_DOWN cancels a pending
 * clear task and resets the selection and drawState.
 */
package com.welsavik.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welsavik.health.util.AppPrefs;
import com.welsavik.health.util.CircleHitTest;
import com.welsavik.health.util.GeoMath;
import com.welsavik.health.util.ScreenPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手势密码：3×3 的点，按住划过的点按顺序组成密码(点的序号 0 到 8，左上到右下)。 点 i 的圆心在
 * ((i % 3) * 2 + 1) / 6 宽、((i / 3) * 2 + 1) / 6 高处。松手时把密码交给 setOnCompleteListener 的回调；
 * 保存的密码是 AppPrefs 中当前用户的值。
 */
public class HealthLocusPassWordView extends View {
	/** 画完之后显示结果的状态，之后由 ClearPasswordTask 清除 */
	static final int STATE_DONE = 130;
	private static final long CLEAR_DELAY = 1000;

	/**
	 * The pending clear task. It is cancelled when a new gesture starts so it cannot wipe that
	 * gesture.
	 */
	TimerTask clearTask;
	/**
	 * STATE_DONE selects the first colour in onDraw and any other value selects the second;
	 * resetDrawing sets it to 0.
	 */
	int drawState;
	Timer timer = new Timer();

	private final ScreenPoint[] points = new ScreenPoint[9];
	/**
	 * Points in the order they were hit. Each appears at most once, because select only takes
	 * points still in MODE_NONE.
	 */
	private final List<ScreenPoint> selected = new ArrayList<ScreenPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float fingerX, fingerY;
	private boolean drawing;
	private StringCallback onComplete;

	public HealthLocusPassWordView(Context context) {
		this(context, null);
	}

	public HealthLocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < points.length; i++) {
			points[i] = new ScreenPoint();
			points[i].index = i;
		}
		paint.setStrokeWidth(6);
	}

	public void setOnCompleteListener(StringCallback callback) {
		onComplete = callback;
	}

	public boolean isPasswordEmpty() {
		// True when no pattern is stored for the current user, that is, when the stored value is
		// empty.
		return AppPrefs.getInstance(getContext()).getUserValue().length() == 0;
	}

	public boolean verifyPassword(String password) {
		// A null input gives false. Otherwise the strings must be exactly equal, for example
		// "0124" against "0124".
		return password != null && password.equals(AppPrefs.getInstance(getContext()).getUserValue());
	}

	/** 清除画出的点 */
	public void clearPassword() {
		// Resetting each point's state lets select hit it again in the next gesture.
		for (ScreenPoint point : selected) {
			point.state = ScreenPoint.MODE_NONE;
		}
		selected.clear();
		drawing = false;
		// postInvalidate lets this method be called from a thread other than the UI thread.
		postInvalidate();
	}

	/** 回到可以重新绘制的初始状态 */
	public void resetDrawing() {
		drawState = 0;
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (ScreenPoint point : points) {
			// Centres sit at 1/6, 3/6 and 5/6 of each side. On a 600×600 view, point 4 is at
			// (300,300) and point 8 at (500,500).
			point.posX = w * ((point.index % 3) * 2 + 1) / 6f;
			point.posY = h * ((point.index / 3) * 2 + 1) / 6f;
		}
		// Radius is one tenth of the shorter side, 60 on a 600×600 view, so circles whose centres
		// are 200 apart never overlap.
		radius = Math.min(w, h) / 10f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(drawState == STATE_DONE ? Color.rgb(0xe5, 0x39, 0x35) : Color.rgb(0x1e, 0x88, 0xe5));
		for (int i = 1; i < selected.size(); i++) {
			ScreenPoint a = selected.get(i - 1), b = selected.get(i);
			canvas.drawLine(a.posX, a.posY, b.posX, b.posY, paint);
		}
		if (drawing && !selected.isEmpty()) {
			ScreenPoint last = selected.get(selected.size() - 1);
			// The trailing line is drawn only once the finger has left the last point's circle.
			if (GeoMath.distance(last.posX, last.posY, fingerX, fingerY) > radius) {
				canvas.drawLine(last.posX, last.posY, fingerX, fingerY, paint);
			}
		}
		for (ScreenPoint point : points) {
			// Selected points are filled. The others are outlined in gray, and the colour is
			// restored after each one.
			paint.setStyle(point.state == ScreenPoint.MODE_SINGLE ? Paint.Style.FILL : Paint.Style.STROKE);
			if (point.state != ScreenPoint.MODE_SINGLE) {
				paint.setColor(Color.GRAY);
			}
			canvas.drawCircle(point.posX, point.posY, radius, paint);
			paint.setColor(drawState == STATE_DONE ? Color.rgb(0xe5, 0x39, 0x35) : Color.rgb(0x1e, 0x88, 0xe5));
		}
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (clearTask != null) {
				clearTask.cancel();
			}
			// The pending clear is cancelled before clearing and resetting, so an old task cannot
			// erase the new gesture.
			clearPassword();
			resetDrawing();
			drawing = true;
			// The touch-down position can itself select the first point.
			select(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				select(fingerX, fingerY);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A gesture that hit no point reports nothing.
			if (drawing && !selected.isEmpty()) {
				drawing = false;
				StringBuilder password = new StringBuilder();
				for (ScreenPoint point : selected) {
					// Indices become digits, so the whole top row followed by the centre gives
					// "0124".
					password.append(point.index);
				}
				new ClearPasswordTask(this, CLEAR_DELAY).run();
				if (onComplete != null) {
					onComplete.onResult(password.toString());
				}
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	private void select(float x, float y) {
		for (ScreenPoint point : points) {
			// Only the current touch position is tested, so a fast move can pass over a point
			// without selecting it.
			if (point.state == ScreenPoint.MODE_NONE && CircleHitTest.isInCircle(point.posX, point.posY, radius, x, y)) {
				point.state = ScreenPoint.MODE_SINGLE;
				selected.add(point);
			}
		}
	}
}
