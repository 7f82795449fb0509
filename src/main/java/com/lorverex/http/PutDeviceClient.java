/*
 * Registers the stored device with a PUT to its devices endpoint. The body sends the stored MAC as
 * both id and mac, the caller's brand and model under attrs, and the stored coordinates under
 * location. On success it starts the user-device request for the stored user id. A "fail" result,
 * a non-"00000" retCode or an unreadable body each clear the stored MAC and broadcast failure.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

//添加（保存）设备信息 
public class PutDeviceClient 
{
	private static String baseUrl = "http://api.example:6000/commonapp";
	public static void SignUpPost(final Context context, String brand, String model)
	{
		// The MAC is read three times, once for the path and once each for id and mac, and all
		// three reads take the same preference.
		String url = baseUrl + "/devices/" + SharedPreferencesUtil.GetDeviceMac(context);
		String idstr = SharedPreferencesUtil.GetDeviceMac(context);
		String macstr = SharedPreferencesUtil.GetDeviceMac(context);
		// Index 0 is sent as longitude and index 1 as latitude, so the stored pair must have at
		// least two entries.
		String longstr = SharedPreferencesUtil.GetLatitudeAndLongitude(context)[0];
		String latstr = SharedPreferencesUtil.GetLatitudeAndLongitude(context)[1];
	
		final JSONObject device = new JSONObject();
		final JSONObject attrs = new JSONObject();
		JSONObject location = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			device.put("id", idstr);
			device.put("mac", macstr);
			
			attrs.put("brand", brand);
			attrs.put("model", model);
			device.put("attrs", attrs);
			
			location.put("longitude", longstr);
			location.put("latitude", latstr);
			device.put("location", location);
			
			param.put("device", device);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HaierWaterPurifierHTTPConnection connection = new HaierWaterPurifierHTTPConnection();
		connection.put(url, param, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String error) {
				if(result.equals("fail"))
				{
					BroadUtil.sendClosePeizhichenggong_Failed(context);
					// Each failure path sets the stored MAC to "", so later reads see an empty
					// string instead of the rejected address.
					SharedPreferencesUtil.SaveDeviceMac(context, "");
				}
				else
				{
					try {
						JSONObject jsonObject = new JSONObject(result);
						if((jsonObject.get("retCode").toString()).equals("00000"))
						{
							String userId  = SharedPreferencesUtil.GetUserId(context);
							// The device fetch uses the user id from preferences, not any value
							// from this response.
							HaierWaterPurifierGetUserDeviceClient.SignUpPost(context, userId, null, null);
						}
						else
						{
							SharedPreferencesUtil.SaveDeviceMac(context, "");
							BroadUtil.sendClosePeizhichenggong_Failed(context);
						}
					} 
					catch (JSONException e) 
					{
						SharedPreferencesUtil.SaveDeviceMac(context, "");
						BroadUtil.sendClosePeizhichenggong_Failed(context);
						e.printStackTrace();
					}
				}
			}
		},SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));
	}
}
