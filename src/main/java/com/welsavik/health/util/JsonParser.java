/*
 * Turns JSON response text into app data: parseUpdateInfo builds a map of version fields and
 * parsePois a list of PoiInfo records. Both catch parse errors, print them and return whatever was
 * built before the failure, so a caller can get a partial map or list instead of an exception.
 */
package com.welsavik.health.util;

import com.welsavik.health.env.PoiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	private static String TAG = "JsonParser";
	
	// 版本信息
	public static Map<String, Object> parseUpdateInfo(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// Fields are added in order, so a missing key keeps the earlier entries and skips the
			// rest; version is stored as an Integer and the others as Strings.
			map.put("name", jsonObject.getString("name").toString());
			map.put("version", jsonObject.getInt("version"));
			map.put("versionShort", jsonObject.getString("versionShort"));
			map.put("update_url", jsonObject.getString("update_url"));
			map.put("changelog", jsonObject.getString("changelog"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	// 解析兴趣点
	public static List<PoiInfo> parsePois(String json) {
		List<PoiInfo> poisList = new ArrayList<PoiInfo>();
		try {
			JSONObject obj = new JSONObject(json);
			// getString returns the array's JSON text, which JSONArray then parses again.
			String pois = obj.getString("pois");
			// total_number is only logged, yet if it is missing the code throws before any item is
			// read.
			String totalNum = obj.getString("total_number");
			
			JSONArray jsonArray = new JSONArray(pois);
			BleLog.error("MainActivity", " jsonArray length:" + jsonArray.length() + " _total_number:" + totalNum);
			JSONObject jsonObject;
			// Every listed key is required: one missing key in any item throws, the catch ends the
			// loop, and items already added stay in the list.
			for (int i = 0; i < jsonArray.length(); i++) {
				PoiInfo info = new PoiInfo();
				jsonObject = jsonArray.getJSONObject(i);
				info.poiId = jsonObject.get("poiid").toString();
				info.title = jsonObject.get("title").toString();
				info.address = jsonObject.getString("address").toString();
				info.lon = jsonObject.getString("lon").toString();
				info.lat = jsonObject.getString("lat").toString();
				info.category = jsonObject.getString("category").toString();
				info.city = jsonObject.getString("city").toString();
				info.province = jsonObject.getString("province").toString();
				info.country = jsonObject.getString("country").toString();
				info.url = jsonObject.getString("url").toString();
				info.phone = jsonObject.getString("phone").toString();
				
				info.postcode = jsonObject.getString("postcode").toString();
				info.weiboId = jsonObject.getString("weibo_id").toString();
				info.categories = jsonObject.getString("categorys").toString();
				
				info.categoryName = jsonObject.getString("category_name").toString();
				info.icon = jsonObject.getString("icon").toString();
				info.checkinNum = jsonObject.getString("checkin_num").toString();
				info.checkinUserNum = jsonObject.getString("checkin_user_num").toString();
				info.tipNum = jsonObject.getString("tip_num").toString();
				info.photoNum = jsonObject.getString("photo_num").toString();
				info.todoNum = jsonObject.getString("todo_num").toString();
				info.distance = jsonObject.getString("distance").toString();
				
				poisList.add(info);
				
				BleLog.debug(TAG, info.toString());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return poisList;
	}
	

}
