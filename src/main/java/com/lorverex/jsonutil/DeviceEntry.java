/*
 * Plain holder for one device's id, MAC address, name, online flag, type, smartlink version and
 * platform, brand and model. Every field starts as null or false until its setter runs, and the
 * setters store values without checking them.
 */
package com.lorverex.jsonutil;

/**
 * 设备信息：JsonHandler 从设备列表解析后填入
 */
public class DeviceEntry {
	private String id;
	private String mac;
	private String name;
	/**
	 * For this boolean field the getter is isStatus rather than getStatus.
	 */
	private boolean status;
	private String typeId;
	private String smartLinkSoftwareVersion;
	private String smartLinkPlatform;
	private String brand;
	private String model;

	public void setId(String id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getSmartLinkSoftwareVersion() {
		return smartLinkSoftwareVersion;
	}

	public void setSmartLinkSoftwareVersion(String smartLinkSoftwareVersion) {
		this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
	}

	public String getSmartLinkPlatform() {
		return smartLinkPlatform;
	}

	public void setSmartLinkPlatform(String smartLinkPlatform) {
		this.smartLinkPlatform = smartLinkPlatform;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
