/*
 * Runs on a background thread to fetch places near the picture activity's mLatitude and
 * mLongitude. It stamps the request time, builds a signed query and sends a GET to
 * mNearbyPlacesUrl. On HTTP 200 it decodes the body as GBK and parses it with JsonParser.parsePois
 * into mLocationList. Both mTimestamp and mLocationList on the activity are written from this
 * thread. Any exception is printed and dropped, leaving mLocationList as it was.
 */
package com.welsavik.health.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.util.JsonParser;
import com.welsavik.health.util.Md5Util;

class LocationFetchThread extends Thread {
	final ActivityShowCameraPicture picture;

	LocationFetchThread(ActivityShowCameraPicture pictureActivity) {
		picture = pictureActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Removing the space gives the form yyyy-MM-ddHH:mm:ss. This one stored string feeds
			// both the signature and the timestamp parameter, so the two always agree.
			picture.mTimestamp = dateFormat.format(new Date()).replace(" ",
							"");
			// The request is signed with the MD5 of its parameters followed by the secret key
			String sign = Md5Util.md5("api_key=" + CommonUtil.appKey
					+ "&lat=" + picture.mLatitude + "&long=" + picture.mLongitude
					+ "&range=" + 2000 + "&timestamp=" + picture.mTimestamp + CommonUtil.secretKey);
			// Each parameter must carry the same value that went into the signed string, including
			// range 2000 in both places. Changing one without the other makes the sign no longer
			// match.
			LinkedList params = new LinkedList();
			params.add(new BasicNameValuePair("api_key",
					CommonUtil.appKey));
			params.add(new BasicNameValuePair("lat", String.valueOf(picture.mLatitude)));
			params.add(new BasicNameValuePair("long", String.valueOf(picture.mLongitude)));
			params.add(new BasicNameValuePair("range", String.valueOf(2000)));
			params.add(new BasicNameValuePair("timestamp",
					picture.mTimestamp));
			params.add(new BasicNameValuePair("sign", sign));
			// URLEncodedUtils percent-encodes each name and value as UTF-8 and joins them with '&'
			// after the '?'.
			String query = URLEncodedUtils.format(params, "UTF-8");
			HttpGet request = new HttpGet(picture.mNearbyPlacesUrl + "?"
					+ query);
			HttpResponse response = client
					.execute(request);
			// Any other status is ignored, and mLocationList keeps its previous value.
			if (response.getStatusLine().getStatusCode() == 200) {
				// The body is decoded as GBK whatever charset the response declares.
				String body = EntityUtils.toString(
						response.getEntity(), "GBK");
				picture.mLocationList = JsonParser.parsePois(body);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
}
