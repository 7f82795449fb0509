/*
 * Requests water quality for a residential community by appending commId to the endpoint path and
 * posting with the stored token and client id. The body carries only a placeholder entry, and the
 * response goes unchanged to the caller's callback.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierAccordingToTheDistrictForResidentialWaterClient {
	public static void getWateQuality(Context context, String commId, HaierWaterPurifierHTTPConnection.CallbackListener callBack){
		String url = "http://uhome.haier.net:7010/wtpurifer/secuag/water/quality/"+commId;
			JSONObject params = new JSONObject();
			try {
				params.put("", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HaierWaterPurifierHTTPConnection hw = new HaierWaterPurifierHTTPConnection();
			hw.post (url, params, callBack, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
}
