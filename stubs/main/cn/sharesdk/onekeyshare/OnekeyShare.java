/*
 * Plain stand-in for ShareSDK's one-key share (not served by any registry): show() shares the
 * content to the platform the run names (system property share.platform, WechatMoments when
 * unset), records it in SHARED and reports the outcome as the app expects it: message 104 with
 * the platform's name to the result handler.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
	/** Every share made, newest last. */
	public static final List<OnekeyShare> SHARED = new ArrayList<OnekeyShare>();

	public int notificationIcon;
	public String notificationTitle, title, text, imagePath, url, platform;
	public float latitude, longitude;
	public boolean silent = true;
	private Handler resultHandler;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setmHandlerToResult(Handler handler) {
		resultHandler = handler;
	}

	/**
	 * Shows no share screen, unlike ShareSDK's one-key share, which opens the platform list or
	 * editor for the user; here the platform comes from a system property instead.
	 */
	public void show(Context context) {
		platform = System.getProperty("share.platform", "WechatMoments");
		SHARED.add(this);
		if (resultHandler != null) {
			resultHandler.sendMessage(Message.obtain(resultHandler, 104, platform));
		}
	}
}
