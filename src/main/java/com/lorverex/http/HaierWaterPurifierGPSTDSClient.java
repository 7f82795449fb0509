/*
 * Asks the water-quality endpoint about a location. getWaterQulity posts the longitude and the
 * latitude, reads the token and client id through the static mContext, and passes the reply to the
 * caller's listener.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierGPSTDSClient {

	private static Context mContext;

	public static void getWaterQulity(HaierWaterPurifierHTTPConnection.CallbackListener cb, double lontitude, double latitude,
			Context context) {
		String url = "http://service.example:7010/wtpurifer/secuag/water/quality";
		mContext = context;
			JSONObject params = new JSONObject();
		try {
			params.put("longitude", lontitude);
			// The server's key for latitude is "dimensionality"; renaming it changes the request.
			params.put("dimensionality", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url, params, cb, SharedPreferencesUtil.GetAccessToken(mContext),
				SharedPreferencesUtil.getClientId(mContext));
	}

}
