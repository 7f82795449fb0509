/*
 * Registers an account by email. SignUpPost nests the email and account type inside user.userBase,
 * puts the password at the top level, and posts the body with the stored token and client id. The
 * reply is parsed and its "result" field compared with "00000", but neither outcome changes any
 * state or UI.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierEmailClient {
	private static String baseUrl = "http://service.example:6000/fridgegene";
	public static void  SignUpPost(final Context context, String emil,
			String password,String accType) {
		String url = baseUrl+"/secuag/users";
		JSONObject params = new JSONObject();
		JSONObject user_params = new JSONObject();
		JSONObject mobile_params = new JSONObject();
		try {
    		params.put("password", password);
    		// The nested objects are attached before they are filled; org.json keeps the object
    		// itself, so later puts still reach the body:
    		// {"password":..,"user":{"userBase":{"loginName":"","mobile":"","accType":..,"email":..}}}.
    		params.put("user", user_params);
    		user_params.put("userBase", mobile_params);
		    mobile_params.put("loginName", "");
		    mobile_params.put("mobile", "");
		    mobile_params.put("accType", accType);
		    mobile_params.put("email", emil);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url,params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result,String second) {
				try {
					JSONObject jb = new JSONObject(result);
					if(jb.get("result").toString().equals("00000")){
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},SharedPreferencesUtil.GetAccessToken(context),SharedPreferencesUtil.getClientId(context));
	}
	
}
