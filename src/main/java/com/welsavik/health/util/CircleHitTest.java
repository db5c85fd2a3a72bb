/*
 * True only when the point's distance from the centre is below the radius, so points on the edge
 * return false.
 */
package com.welsavik.health.util;

public class CircleHitTest {

	/**
	 * 点是否在圆内
	 */
	public static boolean isInCircle(float circleX, float circleY, float r,
			float pointX, float pointY) {
		double LineDistance = Math.sqrt((circleX - pointX)
				* (circleX - pointX) + (circleY - pointY) * (circleY - pointY));
		if (LineDistance < r) {
			return true;
		}
		return false;
	}
}
