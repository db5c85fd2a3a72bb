/*
 * Mutable screen point with x, y, an index and a state that both start at 0, plus three touch mode
 * numbers.
 */
package com.welsavik.health.util;

public class ScreenPoint {

	public float posX;
	public float posY;
	public int index;
	public int state;

	public static int MODE_NONE = 0;
	public static int MODE_SINGLE = 1;
	public static int MODE_MULTI = 2;

	public ScreenPoint() {
		index = 0;
		state = 0;
	}

	public ScreenPoint(float x, float y) {
		this.posX = x;
		this.posY = y;
		index = 0;
		state = 0;
	}

}
