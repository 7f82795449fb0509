/*
 * Searches communities by name. Getcommname joins the province id and city code into one cityCode,
 * URL-encodes the name as UTF-8, posts both with the stored token and client id, and hands the raw
 * reply to the caller's listener.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierCommClient {
	//通过小区名称模糊查询小区
	public static void Getcommname(Context context,
			String proId, String cityCode, String commname, HaierWaterPurifierHTTPConnection.CallbackListener callBack) {
		String url = "http://service.example:7010/wtpurifer/secuag/community";
		JSONObject params = new JSONObject();
		try {
			// Plain string concatenation, e.g. "37" + "01" gives "3701"; a null part becomes the
			// text "null".
			String city = proId+cityCode;
			params.put("cityCode", city);
			String encode = null;
			try {
				// Java guarantees UTF-8 support, so the catch below does not run in practice.
				encode = URLEncoder.encode(commname, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("commName", encode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url, params, callBack,SharedPreferencesUtil.GetAccessToken(context),SharedPreferencesUtil.getClientId(context));
	}
	
}
