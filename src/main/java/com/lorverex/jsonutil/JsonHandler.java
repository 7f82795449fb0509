/*
 * Turns a device-list JSON reply into one DeviceEntry. The devices array is read only when retCode
 * equals "00000". The loop skips devices with an empty mac, and fills and returns an entry from
 * the first device that has one. Any parse error or missing key is caught and printed, and the
 * entry being built at that point is returned. Callers must therefore handle null and partly
 * filled results.
 */
package com.lorverex.jsonutil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json解析工具
 */
public class JsonHandler {
	/**
	 * Static and public, so every call and other classes share it; the method sets it true once a
	 * device passes the mac check, which makes the check before the return succeed on that same
	 * pass.
	 */
	public static boolean breakFlag = false;

	/**
	 * 设备json解析
	 * 
	 * @param jsonStr
	 * @return DeviceEntry
	 */
	public static DeviceEntry deviceJsonHandler(String jsonStr) {
		DeviceEntry de = null;
		JSONObject retObject = null;
		try {
			retObject = new JSONObject(jsonStr);
			if (retObject != null
					&& retObject.getString("retCode")
							.equals("00000")) {
				JSONArray devArray = retObject.getJSONArray("devices");
				if (devArray.length() > 0) {
					for (int i = 0; i < devArray.length(); i++) {
						JSONObject devObject = devArray.getJSONObject(i);
						de = new DeviceEntry();
						de.setId(devObject.getString("id"));
						de.setMac(devObject.getString("mac"));
						// mac地址为空的设备跳过
						if (devObject.getString("mac") == null
								|| devObject.getString("mac").length() == 0)
							continue;
						breakFlag = true;
						de.setName(devObject.getString("name"));
						de.setStatus(devObject.getJSONObject("status")
								.getBoolean("online"));
						de.setTypeId(devObject.getJSONObject("type").getString(
								"typeIdentifier"));
						// version
						JSONObject version = devObject.getJSONObject("version");
						// smartlink
						JSONObject smartlink = version
								.optJSONObject("smartlink");
						if (smartlink != null) {
							de.setSmartLinkSoftwareVersion(smartlink
									.getString("smartLinkSoftwareVersion"));
							de.setSmartLinkPlatform(smartlink
									.getString("smartLinkPlatform"));
						}
						// attrs
						JSONObject attrs = devObject.getJSONObject("attrs");
						de.setBrand(attrs.getString("brand"));
						de.setModel(attrs.getString("model"));
						if (breakFlag)
							return de;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return de;
		}

		return de;
	}
}
