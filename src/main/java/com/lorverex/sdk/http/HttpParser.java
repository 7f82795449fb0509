/*
 * Fetches a user's device list with a blocking GET and turns each entry into a remote uSDKDevice.
 * Each entry is built from its mac, its type.typeIdentifier, its status.online flag and the
 * smartlink version fields.
 */
package com.lorverex.sdk.http;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.lorverex.http.HaierWaterPurifierHTTPConnection;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取用户设备列表（retCode, devices[]）并建立远程设备；失败时返回空列表
 */
public class HttpParser {
	public ArrayList<uSDKDevice> parseFetchAllDevResult(String url) {
		ArrayList<uSDKDevice> devices = new ArrayList<uSDKDevice>();
		try {
			HttpEntity entity = HttpTool.doGet(HaierWaterPurifierHTTPConnection.serverUrl(url), null);
			// A null entity or a retCode other than "00000" returns the empty list.
			if (entity == null) {
				return devices;
			}
			JSONObject ret = new JSONObject(EntityUtils.toString(entity, "UTF-8"));
			if (!ret.getString("retCode").equals("00000")) {
				return devices;
			}
			JSONArray array = ret.getJSONArray("devices");
			for (int i = 0; i < array.length(); i++) {
				JSONObject dev = array.getJSONObject(i);
				JSONObject smartlink = dev.getJSONObject("version").getJSONObject("smartlink");
				devices.add(uSDKDevice.newRemoteDeviceInstance(dev.getString("mac"),
						dev.getJSONObject("type").getString("typeIdentifier"),
						dev.getJSONObject("status").getBoolean("online") ? uSDKDeviceStatusConst.STATUS_ONLINE
								: uSDKDeviceStatusConst.STATUS_OFFLINE,
						smartlink.getString("smartLinkSoftwareVersion"), smartlink.getString("smartLinkPlatform")));
			}
		} catch (Exception e) {
			// An exception partway through returns the devices already added, so the result can be
			// a partial list.
			e.printStackTrace();
		}
		return devices;
	}
}
