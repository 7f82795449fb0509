/*
 * Unbinds the stored device from the stored user with a DELETE to that user's device path. The
 * outcome is reported only by broadcast: success when retCode is "00000", and failure for a "fail"
 * result, any other code or an unreadable body.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

//解绑设备 
public class UnbindDeviceClient 
{
	private static String baseUrl = "http://api.example:6000/commonapp";
	public static void SignUpPost(final Context context)
	{
		String url = baseUrl + "/users/" + SharedPreferencesUtil.GetUserId(context) + "/devices/" + SharedPreferencesUtil.GetDeviceMac(context);
		// The user id goes into both the path and the userIds query parameter, next to a fixed
		// sequenceId, so every unbind sends the same sequence value.
		url = url +"?sequenceId=" + "20140305102633000100" + "&userIds=" +SharedPreferencesUtil.GetUserId(context);
		
		JSONObject params = new JSONObject();
		try {
			params.put("", "");	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HaierWaterPurifierHTTPConnection connection = new HaierWaterPurifierHTTPConnection();
		// Both the access token and the client id come from preferences at the moment of the call.
		connection.delete(url, params, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String error) {
				if(result.equals("fail"))
				{
					BroadUtil.sendUnbindFailed(context);
				}
				else
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						if((jsonObject.get("retCode").toString()).equals("00000"))
						{
							BroadUtil.sendUnbindSuccess(context);							
						}
						else
						{
							BroadUtil.sendUnbindFailed(context);
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
						// A body that is not JSON, or that has no retCode, reports failure just as
						// a rejected code does.
						BroadUtil.sendUnbindFailed(context);
					}
				}
			}
		},SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
		
	}
}
