/*
 * Writes every message under one fixed Android log tag, with the caller's tag and an arrow placed
 * before the text.
 */
package com.welsavik.health.util;

import android.util.Log;

public class BleLog {

    public static void info(String tag, String msg) {
        Log.i("example-ble-jar", tag + "-->" + msg);
    }

    public static void error(String tag, String msg) {
        Log.e("example-ble-jar", tag + "-->" + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d("example-ble-jar", tag + "-->" + msg);
    }
}
