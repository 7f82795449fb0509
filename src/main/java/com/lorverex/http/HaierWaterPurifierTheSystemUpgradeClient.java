/*
 * Asks the version endpoint for the purifier app's release list and, for each listed app,
 * broadcasts its version and stores a version-to-path pair in preferences. The request is a GET
 * that carries the stored access token and client id. All work after the response happens in the
 * callback. An exception while reading the body ends in the checkup-failed broadcast, and so does
 * a result of "fail".
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierTheSystemUpgradeClient 
{
	private static String baseUrl = "http://api.example:7010/wtpurifer/secuag";
	
	/**
	 * Returns as soon as the request is handed off; results arrive only through broadcasts and
	 * saved preferences.
	 */
	public static void SignUpPost(final Context context)
	{
		String url = baseUrl + "/app/MB-WTPURIFER1-0000/version";
		
		JSONObject params = new JSONObject();
		try {
			params.put("", "");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HaierWaterPurifierHTTPConnection connection = new HaierWaterPurifierHTTPConnection();
		connection.get(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() 
		{
			public void callBack(String result, String error) 
			{
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(!result.equals("fail"))
					{
						// Runs before the retCode check, so the "location" marker is saved even
						// when retCode is not "00000".
						SharedPreferencesUtil.savelocationdate(context, "location");
						if((jsonObject.get("retCode").toString()).equals("00000"))
						{
							String appList = jsonObject.get("appList").toString();
							JSONObject appListObject = new JSONObject(appList);
							String app = appListObject.get("app").toString();
							JSONArray jsonArray = new JSONArray(app);
							// Each entry triggers its own broadcast and save, so a list of three
							// apps gives three broadcasts and three stored pairs, and an empty
							// list gives none.
							for(int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject appObject = (JSONObject) jsonArray.get(i);
								// these fields are required even though only version and path are used
								appObject.getString("id");
								appObject.getString("description");
								String version = appObject.getString("version");
								String path = appObject.getString("path");
								appObject.getString("ismust");
								appObject.getString("md5");
								
								BroadUtil.sendCheckupResult(context, version);
								// The version string is the preference key and the path is its
								// value.
								SharedPreferencesUtil.SaveSysString(context, version, path);
							}
						}
					}
					else
					{
						BroadUtil.sendCheckupFailed(context);
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					BroadUtil.sendCheckupFailed(context);
				}
			}
		},SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
}
