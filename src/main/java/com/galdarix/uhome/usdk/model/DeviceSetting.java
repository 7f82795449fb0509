package com.galdarix.uhome.usdk.model;

/**
 * The phone's current Wi-Fi SSID and network type, pushed when connectivity changes.
 */
public class DeviceSetting extends PushRequest {

	public String apSid;
	public int netType;

	public DeviceSetting(String apSid, int netType) {
		this.apSid = apSid;
		this.netType = netType;
	}
}
