/*
 * On each SMS database change, reads the newest unread inbox message; if it holds the app marker
 * text, the six characters after the code marker are put into the given field. onChange runs on
 * the handler's thread and sets the EditText, so the handler must belong to the main thread.
 */
package com.welsavik.health.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

/**
 * 监听短信数据库
 */
public class SmsObserver extends ContentObserver {

	private Activity activity = null;
	private EditText codeField = null;

	public SmsObserver(Activity activity, Handler handler, EditText codeField) {
		super(handler);
		this.activity = activity;
		this.codeField = codeField;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// managedQuery ties the cursor to the activity's lifecycle; sorting by date descending
		// puts the newest unread message first.
		Cursor cursor = activity.managedQuery(Uri.parse("content://sms/inbox"),
				new String[] { "_id", "address", "body", "read" }, " read=?",
				new String[] { "0" }, "date desc");
		if (cursor != null) {
			cursor.moveToFirst();
			// moveToFirst returns false on an empty result, so no row is read then.
			if (cursor.moveToFirst()) {
				String smsbody = cursor.getString(cursor.getColumnIndex("body"));
				if (smsbody.contains("示例应用")) {
					int index = smsbody.indexOf("验证码为");
					// 标记后需有6位验证码
					if (index >= 0 && smsbody.length() >= index + 10) {
						// The code marker is four characters long, so the code runs from index+4
						// to index+10: a marker at 10 takes characters 14 to 19.
						String codeSMS = smsbody.substring(index + 4, index + 10);
						codeField.setText(codeSMS + "");
						System.out.println("************smsContent:" + codeSMS);
					}
				}
			}
		}
	}

}
