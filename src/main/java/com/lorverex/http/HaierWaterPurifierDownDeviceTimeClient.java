/*
 * Fetches the stored device's record with a GET to /devices/ followed by the MAC saved in
 * preferences, sending the stored access token and client id. The callback ignores the reply.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierDownDeviceTimeClient {
	private static String baseUrl = "http://service.example:6000/commonapp";
	public static void SignUpPost(Context context, String userId,String subType,String specialCode){
		String url = baseUrl+ "/devices/"+SharedPreferencesUtil.GetDeviceMac(context);
		JSONObject params = new JSONObject();
		
		try {
			// A single entry with an empty key and value is the only parameter passed to get.
			params.put("", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.get(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result,String second) {
					
			}
		},SharedPreferencesUtil.GetAccessToken(context),SharedPreferencesUtil.getClientId(context));
	}

}
