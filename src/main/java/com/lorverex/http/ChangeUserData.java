package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserData {
	private static String baseUrl = "http://uhome.haier.net:6000/commonapp";
	public static void profileSubmit (Context context, String userId, String name, String address, String phone, String headImg, HaierWaterPurifierHTTPConnection.CallbackListener callBack){
		String url = baseUrl + "/users/" + userId + "/profile";
		JSONObject obj1 = new JSONObject();
		JSONObject obj2 = new JSONObject();
		try {
			obj2.put("name", name);
			obj2.put("address", address);
			obj2.put("telephone", phone);
			obj2.put("headImg", headImg);
			
			obj1.put("userProfile", obj2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection hw = new HaierWaterPurifierHTTPConnection();
		hw.put(url, obj1, callBack, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));		
	}
}
