/*
 * Posts a province code as proCode to the city endpoint with the stored access token and client
 * id. The response goes unchanged to the caller's callback, so parsing the city list is left to
 * the caller.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierCityClient {
	public static void obtainCities(Context context, HaierWaterPurifierHTTPConnection.CallbackListener callback,String proCode ){
		String url="http://uhome.haier.net:7010/wtpurifer/secuag/city";
		JSONObject params = new JSONObject();
			
			try {
				params.put("proCode",proCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			HaierWaterPurifierHTTPConnection hw = new HaierWaterPurifierHTTPConnection();
			hw.post(url, params, callback, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	
	}
}
