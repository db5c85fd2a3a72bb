/*
 * Opens the private preferences file named "config" and keeps it alongside the given context.
 */
package com.welsavik.health.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {
	Context context;
	SharedPreferences prefs;

	public ConfigStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

}
