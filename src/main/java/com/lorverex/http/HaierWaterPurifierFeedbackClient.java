/*
 * Submits user feedback. SignUpPost wraps the user id from preferences, the title, a fixed app
 * version and the content in a "feedback" object. It posts that to the feedback endpoint with the
 * stored token and client id and leaves the reply to the caller's listener.
 */
package com.lorverex.http;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class  HaierWaterPurifierFeedbackClient {
	private static String baseUrl = "http://service.example:7010/wtpurifer";
	private static Context feedbackcontext=null;
	private static AlertDialog myDialog = null;
	private TextView mydialognobutton = null;
	private static TextView mydialogyesbutton = null;
	public static void SignUpPost(final Context context,String title, String content, HaierWaterPurifierHTTPConnection.CallbackListener callBack) {
		// Held in a static field, so the context of the latest caller stays reachable from the
		// class after this method returns.
		feedbackcontext = context; 
		String url = baseUrl+"/app/APP_ID_PLACEHOLDER/feedback";
		JSONObject params = new JSONObject();
		JSONObject feedback_params = new JSONObject();
		
		try {
    		// Resulting body:
    		// {"feedback":{"userId":..,"title":..,"appVersion":"1.0.1","content":..}}. The inner
    		// object is filled after it is attached, which works because org.json stores the
    		// object itself.
    		params.put("feedback", feedback_params);
    		feedback_params.put("userId", SharedPreferencesUtil.GetUserId(context));
    		feedback_params.put("title", title);
    		// The version sent is this literal, independent of the installed package's version.
    		feedback_params.put("appVersion", "1.0.1");
    		feedback_params.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection conn = new HaierWaterPurifierHTTPConnection();
		conn.post(url,params,callBack,SharedPreferencesUtil.GetAccessToken(context),SharedPreferencesUtil.getClientId(context));
	}	
}
