/*
 * Posts longitude and latitude as JSON to the weather endpoint, sending the stored access token
 * and client id. The reply is parsed on the main thread. When retCode is "00000", the nested
 * weather temperature and text and the top-level cityName are handed to BroadUtil.sendWeathInfo.
 * Any other reply sends nothing.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierGetWeatherClient {
	private static String baseUrl = "http://api.example:7010/wtpurifer/secuag";
	//当前城市名称，由定位结果填入
	public static String location = "";
	//按经纬度获取天气，以广播发出
	public static void getWeather(final Context context, String lng, String lat) {
		String url = baseUrl + "/weather";
		JSONObject params = new JSONObject();
		try {
			params.put("longitude", lng);
			// The latitude goes out under the key "dimensionality".
			params.put("dimensionality", lat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String second) {
				try {
					JSONObject jb = new JSONObject(result);
					if (jb.get("retCode").toString().equals("00000")) {
						JSONObject weather = jb.getJSONObject("weather");
						BroadUtil.sendWeathInfo(context, weather.getString("temperature"),
								weather.getString("weather"), jb.getString("cityName"));
					}
				} catch (JSONException e) {
					// A "fail" result is not JSON, so it ends here and nothing is sent.
					e.printStackTrace();
				}
			}
		}, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
}
