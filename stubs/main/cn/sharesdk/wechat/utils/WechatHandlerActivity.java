/*
 * Plain stand-in for ShareSDK's WeChat entry activity (not served by any registry). WeChat's
 * request arrives in the starting intent: extra "wx_request" "show" with "wx_ext_info" asks to
 * show the message, anything else asks to open the app; the matching callback runs, then the
 * activity finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage message = new WXMediaMessage(new WXAppExtendObject(intent.getStringExtra("wx_ext_info")));
		if ("show".equals(intent.getStringExtra("wx_request"))) {
			onShowMessageFromWXReq(message);
		} else {
			onGetMessageFromWXReq(message);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
