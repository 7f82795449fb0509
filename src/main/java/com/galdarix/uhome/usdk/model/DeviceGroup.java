/*
 * Mutable record for one device: its mac, an alarm flag, a raw attribute list and an array of
 * sub-devices, with accessors that store and return the given objects themselves.
 */
package com.galdarix.uhome.usdk.model;

import java.util.ArrayList;

public class DeviceGroup {
	
	private ArrayList attributes;
	private SubDeviceInfo[] subDevices;
	/**
	 * Set on its own, so it is not derived from whether subDevices is null or empty.
	 */
	private boolean hasSubDevices;
	private String mac;
	private boolean alarm;

	public SubDeviceInfo[] getSubDevices() {
		return subDevices;
	}
	public void setSubDevices(SubDeviceInfo[] subDevices) {
		this.subDevices = subDevices;
	}
	public boolean hasSubDevices() {
		return hasSubDevices;
	}
	public void setHasSubDevices(boolean hasSubDevices) {
		this.hasSubDevices = hasSubDevices;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public boolean isAlarm() {
		return alarm;
	}
	public void setAlarm(boolean alarm) {
		this.alarm = alarm;
	}
	public ArrayList getAttributes() {
		return attributes;
	}
	public void setAttributes(ArrayList attributes) {
		this.attributes=attributes;
	}
}
