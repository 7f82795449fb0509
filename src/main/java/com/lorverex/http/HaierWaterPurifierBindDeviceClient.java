/*
 * Builds a nested device-binding JSON from stored preferences and posts it to the user's devices
 * path. The stored MAC serves as both id and mac, alongside the nickname, brand, model, a type
 * block and smartlink and protocol versions. A "fail" result, a retCode other than 00000 or an
 * unparseable response clears the stored MAC and broadcasts a failure. Success passes brand and
 * model, held in static fields, on to PutDeviceClient.
 */
package com.lorverex.http;

import android.content.Context;

import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaierWaterPurifierBindDeviceClient {
	private static String baseUrl = "http://uhome.haier.net:6000/commonapp";
	/**
	 * Hold the latest call's brand and model so the async callback can pass them to
	 * PutDeviceClient.
	 */
	private static String brandstr=null;
	private static String modelstr=null;
	public static void SignUpPost (final Context context, String nickName, String brand,String model){
		brandstr=brand;
		modelstr=model;
		String url = baseUrl + "/users/" + SharedPreferencesUtil.GetUserId(context) + "/devices";
		JSONObject DeviceAttrs = new JSONObject();
		JSONObject SmartLinkVersion = new JSONObject();
		JSONObject DeviceVersion = new JSONObject();		
		JSONObject DeviceType = new JSONObject();
		JSONObject BindDevice = new JSONObject();
		JSONArray devices = new JSONArray();
		JSONObject device = new JSONObject();
		try {
			// org.json keeps references to added objects, so device, DeviceType and DeviceVersion
			// can still be filled after being attached and the changes appear in BindDevice.
			BindDevice.put("devices", devices);
			device.put("id", SharedPreferencesUtil.GetDeviceMac(context));
			device.put("mac", SharedPreferencesUtil.GetDeviceMac(context));
			device.put("name", nickName);
			devices.put(device);
			DeviceAttrs.put("brand", brand);
			DeviceAttrs.put("model",model);
			device.put("attrs", DeviceAttrs);			
			device.put("type", DeviceType);	
		        //add device type map						
			String deviceType= SharedPreferencesUtil.getDeviceType(context);
			DeviceType.put("type", "34");						
			DeviceType.put("subType","subType");
			DeviceType.put("specialCode", "specialCode");			
			String typeIdentifier = SharedPreferencesUtil.getTypeIdentifier(context);
			// When no identifier is stored, a fixed default identifier is sent instead.
			if(typeIdentifier.length()==0){
				typeIdentifier = "101c120024000810220100000046373035573030303000000000000000000000";
			}			
			DeviceType.put("typeIdentifier", typeIdentifier);	
			device.put("version", DeviceVersion);
		        //modify device version
			DeviceVersion.put("smartlink", SmartLinkVersion);
			String smartLinkSoftwareVersion=SharedPreferencesUtil.getDevicesmartLinkSoftwareVersion(context);
			String  smartLinkHardwareVersion=SharedPreferencesUtil.getDevicesmartLinkHardwareVersion(context);
			String  smartLinkPlatform=SharedPreferencesUtil.getDevicesmartLinkPlatform(context);
			String smartLinkDevfileVersion =  SharedPreferencesUtil.getDevicesmartLinkDevfileVersion(context);
			SmartLinkVersion.put("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
			SmartLinkVersion.put("smartLinkHardwareVersion",smartLinkHardwareVersion);
			SmartLinkVersion.put("smartLinkDevfileVersion", smartLinkDevfileVersion);
			SmartLinkVersion.put("smartLinkPlatform", smartLinkPlatform);											
			String  eProtocolVer =SharedPreferencesUtil.getDeviceeProtocolVer(context);
			DeviceVersion.put("eProtocolVer", eProtocolVer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HaierWaterPurifierHTTPConnection hw = new HaierWaterPurifierHTTPConnection();
		hw.post (url, BindDevice, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			@Override
			public void callBack(String result, String headers) {
				// "fail" is the connection's failure result, handled before parsing since it is
				// not JSON.
				if(result.equals("fail")){
					BroadUtil.sendClosePeizhichenggong_Failed(context);
					SharedPreferencesUtil.SaveDeviceMac(context, "");					
				}else{
					try {
						JSONObject jsonObject = new JSONObject(result);
						String retCode = jsonObject.get("retCode").toString();
						if(retCode.equals("00000")){
							// Binding succeeded, so the device attributes are pushed next with the
							// brand and model saved at call time.
							PutDeviceClient.SignUpPost(context,brandstr,modelstr);						
						}else{													
							SharedPreferencesUtil.SaveDeviceMac(context, "");
							BroadUtil.sendClosePeizhichenggong_Failed(context);
						}
					} catch (JSONException e) {
						// Unparseable responses take the same path as a server rejection: clear
						// the MAC so no half-bound device is kept, then broadcast the failure.
						SharedPreferencesUtil.SaveDeviceMac(context, "");
						BroadUtil.sendClosePeizhichenggong_Failed(context);
						e.printStackTrace();
					}					
				}
			}
		}, SharedPreferencesUtil.GetAccessToken(context), SharedPreferencesUtil.getClientId(context));		
	}
}
