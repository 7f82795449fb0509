/*
 * Mutable holder for one device command: the target mac or group name, a serial number, a command
 * list and a data string, with plain getters and setters and a toString for logging.
 */
package com.galdarix.uhome.usdk.model;

import java.util.List;

public class DevCmdInfo {

	/**
	 * 标志是否为分组 
	 */
	private boolean groupCmd;
	/**
	 * Raw list kept by reference, so setCmdList stores the caller's own list and getCmdList
	 * returns that same object.
	 */
	private List cmdList;
	private int sn;
	/**
	 * 设备mac
	 */
	private String mac = "";
	/**
	 * 设备所在分组
	 */
	private String groupName = "";
	
	/**
	 * 命令数据 
	 */
	private String data = "";
	
	/**
	 * 子设备ID 
	 */
	private String subDeviceId;

	
	
	public String getSubDeviceId() {
		return subDeviceId;
	}
	public void setSubDeviceId(String subDeviceId) {
		this.subDeviceId = subDeviceId;
	}
	public String getData() {
		return data;
	}
	/**
	 * A null argument is ignored, so data keeps its previous value, which starts as the empty
	 * string.
	 */
	public void setData(String data) {
		if (data != null) {
			this.data = data;
		}
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public boolean isGroupCmd() {
		return groupCmd;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setGroupCmd(boolean groupCmd) {
		this.groupCmd = groupCmd;
	}
	public List getCmdList() {
		return cmdList;
	}
	public void setCmdList(List cmdList) {
		this.cmdList = cmdList;
	}
	public int getSn() {
		return sn;
	}
	public void setSn(int sn) {
		this.sn = sn;
	}
	/**
	 * subDeviceId is left out of this text.
	 */
	@Override
	public String toString() {
		return "DevCmdInfo [isGroupCmd=" + groupCmd + ", cmdList=" + cmdList
				+ ", sn=" + sn + ", mac=" + mac + ", groupName=" + groupName
				+ ", data=" + data + "]";
	}
	


	
}
