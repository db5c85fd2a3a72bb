/* Plain stand-in for WeChat's app-extend media object (not served by any registry). */
package cn.sharesdk.wechat.utils;

/**
 * No filePath or fileData fields, unlike WeChat's object.
 */
public class WXAppExtendObject {
	public String extInfo;

	public WXAppExtendObject(String extInfo) {
		this.extInfo = extInfo;
	}
}
