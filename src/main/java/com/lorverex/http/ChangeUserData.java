/*
 * Wraps name, address, telephone and headImg in a userProfile object and sends it with HTTP PUT to
 * the user's profile path. The stored access token and client id go with it, and the response goes
 * unchanged to the caller's callback.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserData {
	private static String baseUrl = "http://uhome.haier.net:6000/commonapp";
	public static void profileSubmit (Context context, String userId, String name, String address, String phone, String headImg, HaierWaterPurifierHTTPConnection.CallbackListener callBack){
		// userId is inserted into the path as given, without encoding.
		String url = baseUrl + "/users/" + userId + "/profile";
		JSONObject params = new JSONObject();
		JSONObject userProfile = new JSONObject();
		try {
			userProfile.put("name", name);
			userProfile.put("address", address);
			userProfile.put("telephone", phone);
			userProfile.put("headImg", headImg);
			
			params.put("userProfile", userProfile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection hw = new HaierWaterPurifierHTTPConnection();
		hw.put(url, params, callBack, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));		
	}
}
