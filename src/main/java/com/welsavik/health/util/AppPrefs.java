/*
 * Holds one private SharedPreferences file and one shared editor in static fields, both created by
 * the first getInstance call; later contexts are ignored. Per-user values are keyed by the uid
 * from the application object and other values by caller keys. Each write commits synchronously,
 * and a missing key reads as an empty string.
 */
package com.welsavik.health.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsavik.health.ApplicationHealth;

//全局存储
public class AppPrefs {

	private static SharedPreferences prefs;
	private static AppPrefs instance;

	private static SharedPreferences.Editor editor;

	private AppPrefs(Context context) {
		prefs = context
				.getSharedPreferences("WelsavikShared", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static AppPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new AppPrefs(context);
		}
		return instance;
	}

	public String getUserValue() {
		return prefs.getString(ApplicationHealth.getInstance().getUid(), "");
	}

	public void setUserValue(String userValue) {
		editor.putString(ApplicationHealth.getInstance().getUid(), userValue);
		editor.commit();
	}
	
	public void putValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getValue(String key) {
		return prefs.getString(key, "");
	}

}
