/*
 * Posts the inlet TDS value to the product endpoint. When retCode is "00000", it saves the
 * returned productAddr through SharedPreferencesUtil. The caller gets no callback. On failure or
 * any other code nothing is written, so a previously saved address stays.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierProductClient {
	private static String baseUrl = "http://api.example:7010/wtpurifer/secuag";
	//按进水TDS获取推荐产品地址
	public static void SignUpPost(final Context context, String tds) {
		String url = baseUrl + "/product";
		JSONObject params = new JSONObject();
		try {
			params.put("tds", tds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String second) {
				try {
					JSONObject jb = new JSONObject(result);
					if (jb.get("retCode").toString().equals("00000")) {
						SharedPreferencesUtil.SaveProductAddr(context, jb.getString("productAddr"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
}
