/*
 * Whether a device is local or remote, each with a Chinese label from getValue.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceNetTypeConst {

	NET_LOCAL("本地设备"),
	NET_REMOTE("远程设备");

	private final String netInfo;

	uSDKDeviceNetTypeConst(String netInfo) {
		this.netInfo = netInfo;
	}

	public String getValue() {
		return netInfo;
	}
}
