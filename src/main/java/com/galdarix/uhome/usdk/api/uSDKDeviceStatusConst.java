/*
 * Device connection states, each with a Chinese label; getInstance maps the server's number by
 * ordinal and isOnline groups the two connected states.
 */
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceStatusConst {

	// The server's connect_status is the ordinal.
	STATUS_UNAVAILABLE("设备不可用"),
	STATUS_OFFLINE("设备离线"),
	STATUS_ONLINE("设备在线"),
	STATUS_READY("设备就绪");

	private final String statusInfo;

	uSDKDeviceStatusConst(String statusInfo) {
		this.statusInfo = statusInfo;
	}

	public String getValue() {
		return statusInfo;
	}

	// 还原枚举类型, an unknown value gives STATUS_UNAVAILABLE
	public static uSDKDeviceStatusConst getInstance(int value) {
		uSDKDeviceStatusConst status = null;
		try {
			// An index out of range, such as -1 or 4, throws ArrayIndexOutOfBoundsException and
			// falls into the catch.
			status = uSDKDeviceStatusConst.values()[value];
		} catch (Exception e) {
			status = STATUS_UNAVAILABLE;
		}
		return status;
	}

	public static boolean isOnline(uSDKDeviceStatusConst status) {
		// Only ONLINE and READY count, so OFFLINE, UNAVAILABLE and null all give false.
		return status == STATUS_ONLINE || status == STATUS_READY;
	}
}
