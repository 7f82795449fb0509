/*
 * Renames the stored device for the stored user with a PUT to that device's name endpoint. The
 * callback comes from the caller, so all handling of the response is left to it.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

//PUT方式调用接口 修改设备名称
public class RenameDeviceClient
{
	private static String baseUrl = "http://api.example:6000/commonapp";
	public static void RenameDevice(final Context context, String newName,final HaierWaterPurifierHTTPConnection.CallbackListener callBack)
	{
		String userIdstr = SharedPreferencesUtil.GetUserId(context);
		String deviceIdstr = SharedPreferencesUtil.GetDeviceMac(context);
		String url = baseUrl + "/users/" + userIdstr + "/devices/" + deviceIdstr + "/name";
		
		JSONObject params = new JSONObject();
		try {
			params.put("name", newName);
			// sequenceId is a fixed literal, so every rename sends the same value.
			params.put("sequenceId", "20140305102633000100");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//发送修改设备名的协议
		HaierWaterPurifierHTTPConnection connection = new HaierWaterPurifierHTTPConnection();
		// The access token and client id are read from preferences at call time.
		connection.put(url, params, callBack,SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
		
	}
}
