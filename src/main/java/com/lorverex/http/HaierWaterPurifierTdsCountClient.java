/*
 * Posts the TDS value and passes the caller's listener straight to
 * HaierWaterPurifierHTTPConnection. The caller therefore parses the tdsCount reply itself, on the
 * main thread, and receives "fail" when the request fails.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierTdsCountClient {
	//小区TDS值在全部水质数据中的排名百分比，回复{"tdsCount": 0..100}
	public static void getTdsProportion(Context context, HaierWaterPurifierHTTPConnection.CallbackListener callBack, String tds) {
		// This is a full literal URL, yet serverUrl still rewrites its host when haierwater.server
		// is set.
		String url = "http://api.example:7010/wtpurifer/secuag/water/tdsCount";
		JSONObject params = new JSONObject();
		try {
			params.put("tds", tds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url, params, callBack, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
}
