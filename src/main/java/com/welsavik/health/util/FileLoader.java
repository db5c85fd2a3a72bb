/*
 * Reads a whole file into an array sized by available(), printing any error and returning null.
 */
package com.welsavik.health.util;

import java.io.FileInputStream;

public class FileLoader {
	public static byte[] readBytes(String path) {
		byte[] src = null;
		try (FileInputStream fis = new FileInputStream(path)) {
			src = new byte[fis.available()];
			fis.read(src);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return src;
	}
}
