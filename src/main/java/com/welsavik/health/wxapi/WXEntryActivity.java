/*
 * Receives WeChat requests through the ShareSDK WechatHandlerActivity base. An app-message request
 * relaunches this app, and shown app-extend content appears as a toast.
 */
package com.welsavik.health.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message
     * <p>
     * 打开本应用
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Uses this package's own launch intent, the same one a home-screen launcher starts.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    /**
     * 处理微信向第三方应用发起的消息
     * <p>
     * 将应用的自定义信息以Toast展示出来
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Anything other than a non-null WXAppExtendObject is ignored, and only its extInfo string
        // is shown.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
