/*
 * bearingDegrees returns atan2(dy, dx) in degrees, from -180 to 180; distance returns the
 * straight-line length between two plane points.
 */
package com.welsavik.health.util;

public class GeoMath {

	public static double bearingDegrees(double dy, double dx) {
		return Math.toDegrees(Math.atan2(dy, dx));
	}

	/**
	 * 两点间距离
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		double distance = Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2)
				+ Math.abs(y1 - y2) * Math.abs(y1 - y2));
		return distance;
	}
}
