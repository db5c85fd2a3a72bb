/*
 * isBlank is true for null or whitespace-only text, and isNotEmpty returns exactly the opposite.
 */
package com.welsavik.health.util;

public class StringUtils {

	/**
	 * 字符串不为null且去除首尾空白后不为空
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && !"".equals(str.trim());
	}

	public static boolean isBlank(String username) {
		return username == null || "".equals(username.trim());
	}

}
