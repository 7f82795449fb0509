/*
 * Represents one sub-device reached through a parent uSDKDevice. It keeps its own sub-device id
 * and kind, copies the parent's connection and identity fields once at construction, and sends
 * commands through the inherited doSendCmdWork path with its own id attached. The copied fields
 * are a snapshot, so later reassignments on the parent are not seen here.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.uhome.usdk.model.DevCmdInfo;
import com.galdarix.uhome.usdk.model.SubDeviceInfo;
import com.galdarix.uhome.usdk.support.Logger;

import java.io.Serializable;
import java.util.List;

public class ComplexDevice extends uSDKDevice implements Serializable {

	protected ComplexDevice() {

	}

	/**
	 * The implicit uSDKDevice() call first sets empty attribute and alarm stores, status
	 * STATUS_UNAVAILABLE and type UNKNOWN. With a null parent those defaults stay and the other
	 * parent fields stay unset.
	 */
	protected ComplexDevice(SubDeviceInfo sdi, uSDKDevice parentDevice) {

		this.deviceId = sdi.deviceId;
		this.kind = sdi.kind;

		if (parentDevice == null) {
			Logger.error("create ComplexDevice error!,because parentDevice is null!");
		} else {
			// device public infomation
			this.isSubscribe = parentDevice.isSubscribe;
			this.status = parentDevice.status;
			this.ip = parentDevice.ip;
			this.eProtocolVer = parentDevice.eProtocolVer;
			this.mac = parentDevice.mac;
			this.netType = parentDevice.netType;
			this.smartLinkDevfileVersion = parentDevice.smartLinkDevfileVersion;
			this.smartLinkHardwareVersion = parentDevice.smartLinkHardwareVersion;
			this.smartLinkPlatform = parentDevice.smartLinkPlatform;
			this.smartLinkSoftwareVersion = parentDevice.smartLinkSoftwareVersion;
			this.type = parentDevice.type;
			this.typeIdentifier = parentDevice.typeIdentifier;
		}
	}

	private String deviceId;
	private int kind;

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Runs the same started-SDK and non-empty-list checks as the base method. The difference is
	 * that this device's deviceId becomes the command's sub-device id, instead of the base's "all"
	 * or null.
	 */
	@Override
	public uSDKErrorConst execDeviceOperation(List<uSDKDeviceAttribute> attrlist, int udpseq,
			String groupCmdName) {

		if (!SdkController.getInstance().isStarted()) {
			Logger.warn("sdk is not start,please start first!");
			return uSDKErrorConst.RET_USDK_NOT_START_ERR;
		} else {
			Logger.info("uSDKComplexDevice execDeviceOperation begin! mac:"
					+ this.mac
					+ ", online:"
					+ this.status.getValue()
					+ ", ip:"
					+ this.ip
					+ ", type:"
					+ this.type.getValue()
					+ ",netType:"
					+ this.netType.getValue());

			Logger.info("uSDKComplexDevice execDeviceOperation cmd info is "
					+ attrlist);

			if (attrlist == null || attrlist.size() == 0) {
				Logger.warn("uSDKComplexDevice execDeviceOperation the attrlist is null!");
				return uSDKErrorConst.RET_USDK_INVALID_PARA_ERR;
			} else {

				DevCmdInfo devCmdInfo = new DevCmdInfo();
				devCmdInfo.setCmdList(attrlist);
				devCmdInfo.setSubDeviceId(deviceId);
				devCmdInfo.setMac(this.mac);
				devCmdInfo.setGroupName(groupCmdName);
				devCmdInfo.setSn(udpseq);

				if (TextUtils.isEmpty(groupCmdName)) {// not group cmd
					devCmdInfo.setGroupCmd(false);
				} else {// group cmd
					devCmdInfo.setGroupCmd(true);
				}

				return doSendCmdWork(attrlist, devCmdInfo);
			}
		}
	}
}
