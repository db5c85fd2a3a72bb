/* Plain stand-in for WeChat's media message as ShareSDK hands it on (not served by any registry). */
package cn.sharesdk.wechat.utils;

/**
 * Only the media object is kept, unlike WeChat's message, which also has a title and a
 * description.
 */
public class WXMediaMessage {
	public Object mediaObject;

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
