package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierCityClient {
	public static void obtainCities(Context context, HaierWaterPurifierHTTPConnection.CallbackListener callback,String proCode ){
		String url="http://uhome.haier.net:7010/wtpurifer/secuag/city";
		JSONObject obj1 = new JSONObject();
			
			try {
				obj1.put("proCode",proCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			HaierWaterPurifierHTTPConnection hw = new HaierWaterPurifierHTTPConnection();
			hw.post(url, obj1, callback, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	
	}
}
