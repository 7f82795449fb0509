/*
 * Carries the details of one access point: its SSID, power, encryption type and a flag for whether
 * a password is needed. Only the getters for SSID, power and encryption type are public.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

public class uSDKDeviceConfigInfoAP implements Serializable{


	private static final long serialVersionUID = 4511821586034710205L;
	private boolean isNeedPwd;

	/**
	 * @return the isNeedPwd
	 */
	protected boolean isNeedPwd() {
		return isNeedPwd;
	}

	/**
	 * @param isNeedPwd the isNeedPwd to set
	 */
	protected void setNeedPwd(boolean isNeedPwd) {
		this.isNeedPwd = isNeedPwd;
	}
	private String ssid;
	private int power;
	private uSDKApEncryptionTypeConst encryption_type;
	
	public uSDKApEncryptionTypeConst getEncryption_type() {
		return encryption_type;
	}
	protected void setEncryption_type(uSDKApEncryptionTypeConst encryption_type) {
		this.encryption_type = encryption_type;
	}
	
	public String getSsid() {
		return ssid;
	}
	protected void setSsid(String ssid) {
		this.ssid = (ssid==null? "" : ssid);
	}
	public int getPower() {
		return power;
	}
	protected void setPower(int power) {
		this.power = power;
	}
	/**
	 * Stores ssid as given, null included, unlike setSsid; isNeedPwd keeps its default of false.
	 */
	protected uSDKDeviceConfigInfoAP(String ssid,int power,uSDKApEncryptionTypeConst encryption_type){
		this.ssid = ssid;
		this.power = power;
		this.encryption_type = encryption_type;
	}
	@Override
	public String toString() {
		// Starts with Object's default class-name-and-hash text, then adds ssid and power. The
		// encryption type and the password flag are left out.
		String info = super.toString() + "\n";
		info+="ssid: " + ssid + "\n";
		info +="power: " + power + "\n";
		return info;
		
	}
	



}
