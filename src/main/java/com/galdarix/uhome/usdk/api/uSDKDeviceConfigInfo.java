/*
 * Carries device-configuration data in both directions: the protected constructor fills the
 * reported device fields (protocol version, type, MAC, IP, room, visible APs), while the public
 * no-arg constructor leaves them null and the app sets only apSid and apPassword before sending.
 * setDeviceConfigInfo copies its isWait argument into the object, and the wait flag can be read
 * only from this package or subclasses.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;
import java.util.List;

/**
 * What setDeviceConfigInfo sends (AP sid and password) and what getDeviceConfigInfo reports
 * about the device being configured and the APs it sees.
 */
public class uSDKDeviceConfigInfo implements Serializable {

	private String eProtocolVer;
	private String typeIdentifier;
	private uSDKDeviceTypeConst type;
	private String mac;
	private String ip;
	private String roomname;
	private List<uSDKDeviceConfigInfoAP> apList;
	private String apSid;
	private String apPassword;
	private boolean isWait;
	/**
	 * Starts as an empty string, not null, and no method of this class changes it.
	 */
	private String mainGatewayDomain = "";
	/**
	 * Stays 0 unless set elsewhere, as no method here assigns it.
	 */
	private int mainGatewayPort;
	private String accessGatewayDomain = "";
	private int accessGatewayPort;

	/**
	 * Used by the app, which has public setters only for apSid and apPassword, so every reported
	 * field stays null.
	 */
	public uSDKDeviceConfigInfo() {
	}

	protected uSDKDeviceConfigInfo(String eProtocolVer, String typeIdentifier,
			uSDKDeviceTypeConst type, String mac, String ip, String roomname,
			List<uSDKDeviceConfigInfoAP> apList) {
		this.eProtocolVer = eProtocolVer;
		this.typeIdentifier = typeIdentifier;
		this.type = type;
		this.mac = mac;
		this.ip = ip;
		this.roomname = roomname;
		this.apList = apList;
	}

	public String getTypeIdentifier() {
		return typeIdentifier;
	}

	public String getRoomname() {
		return roomname;
	}

	public List<uSDKDeviceConfigInfoAP> getApList() {
		return apList;
	}

	public String getApSid() {
		return apSid;
	}

	public void setApSid(String apSid) {
		this.apSid = apSid;
	}

	public String getApPassword() {
		return apPassword;
	}

	public void setApPassword(String apPassword) {
		this.apPassword = apPassword;
	}

	protected boolean isWait() {
		return isWait;
	}

	protected void setWait(boolean isWait) {
		this.isWait = isWait;
	}

	public String getMainGatewayDomain() {
		return mainGatewayDomain;
	}

	public int getMainGatewayPort() {
		return mainGatewayPort;
	}

	public String getAccessGatewayDomain() {
		return accessGatewayDomain;
	}

	public int getAccessGatewayPort() {
		return accessGatewayPort;
	}

	/**
	 * Leaves out apSid, apPassword, the wait flag and the gateway fields, so logging the object
	 * does not print the password.
	 */
	public String toString() {
		return "uSDKDeviceConfigInfo [mac=" + mac + ", ip=" + ip + ", type=" + type
				+ ", typeIdentifier=" + typeIdentifier + ", eProtocolVer=" + eProtocolVer
				+ ", roomname=" + roomname + ", apList=" + apList + "]";
	}
}
