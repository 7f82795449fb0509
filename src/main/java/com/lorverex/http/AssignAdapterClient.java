/*
 * Posts the stored user id and a fixed loopback ip to the assignAdapter endpoint, using the stored
 * access token and client id. When retCode is 00000 it reads appAdapter.uri from the response and
 * saves it in shared preferences. Nothing is returned, and JSON errors are only printed.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignAdapterClient {
	private static String baseUrl = "http://uhome.haier.net:6080";
	public static void SignUpPost (final Context context){
		String url = baseUrl + "/pms/aas/MB-WTPURIFER1-0000/assignAdapter";
			JSONObject params = new JSONObject();
			try {
				params.put("id", SharedPreferencesUtil.GetUserId(context));
				params.put("ip", "127.0.0.1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HaierWaterPurifierHTTPConnection hw = new HaierWaterPurifierHTTPConnection();
			hw.post (url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
				@Override
				public void callBack(String result, String headers) {
					try {
						JSONObject object = new JSONObject(result);
						String retCode = object.get("retCode").toString();
						if(retCode.equals("00000")){
							// appAdapter is turned into text and parsed again, which works whether
							// the server sends a nested object or a JSON string.
							String appAdapter = object.get("appAdapter").toString();
							JSONObject appAdapterObject = new JSONObject(appAdapter);
							String uri = appAdapterObject.get("uri").toString();
							SharedPreferencesUtil.saveAppAdapterUri(context, uri);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));	
	}	
}
