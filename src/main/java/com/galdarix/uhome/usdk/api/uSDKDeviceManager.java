package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.uhome.net.connection.packet.CommandRecord;
import com.galdarix.uhome.usdk.event.Event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices the server reports, each kept as one live object under its MAC, and the device
 * calls that wait for the server's answer.
 */
public class uSDKDeviceManager {

	private static uSDKDeviceManager mInstance = new uSDKDeviceManager();

	private ConcurrentHashMap<String, uSDKDevice> mDeviceMap = new ConcurrentHashMap<String, uSDKDevice>();
	private ConcurrentHashMap<String, CopyOnWriteArrayList<ComplexDevice>> mComplexDeviceMap = new ConcurrentHashMap<String, CopyOnWriteArrayList<ComplexDevice>>();

	private uSDKDeviceManager() {
	}

	public static uSDKDeviceManager getSingleInstance() {
		return mInstance;
	}

	protected ConcurrentHashMap<String, uSDKDevice> getDeviceMap() {
		return mDeviceMap;
	}

	public ArrayList<uSDKDevice> getDeviceList() {
		return new ArrayList<uSDKDevice>(mDeviceMap.values());
	}

	public uSDKDevice getDeviceByMac(String mac) {
		return mac == null ? null : mDeviceMap.get(mac);
	}

	/**
	 * Merges a reported list into the known devices. A known device keeps its object, with its
	 * attributes and alarms, and takes the reported status and connection data; a new one is
	 * added; one missing from the report is dropped. New devices and devices whose status, type
	 * or net type changed go into changeList. Returns true if anything changed.
	 */
	protected boolean compareDevList(List<uSDKDevice> newList, List<uSDKDevice> changeList) {
		boolean changed = false;
		HashSet<String> macs = new HashSet<String>();
		for (uSDKDevice dev : newList) {
			macs.add(dev.mac);
			uSDKDevice old = mDeviceMap.get(dev.mac);
			if (old == null) {
				mDeviceMap.put(dev.mac, dev);
				changeList.add(dev);
				changed = true;
				continue;
			}
			if (old.status != dev.status || old.type != dev.type || old.netType != dev.netType) {
				changeList.add(old);
				changed = true;
			}
			old.status = dev.status;
			old.type = dev.type;
			old.netType = dev.netType;
			old.ip = dev.ip;
			old.typeIdentifier = dev.typeIdentifier;
			old.roomname = dev.roomname;
			old.eProtocolVer = dev.eProtocolVer;
			old.smartLinkSoftwareVersion = dev.smartLinkSoftwareVersion;
			old.smartLinkHardwareVersion = dev.smartLinkHardwareVersion;
			old.smartLinkPlatform = dev.smartLinkPlatform;
			old.smartLinkDevfileVersion = dev.smartLinkDevfileVersion;
		}
		for (String mac : mDeviceMap.keySet()) {
			if (!macs.contains(mac)) {
				mDeviceMap.remove(mac);
				changed = true;
			}
		}
		return changed;
	}

	protected void setDeviceAllStatus(uSDKDeviceStatusConst status) {
		for (uSDKDevice dev : mDeviceMap.values()) {
			dev.setStatus(status);
		}
	}

	/**
	 * Null when the gateway has no sub-device of that id, including for an empty id.
	 */
	protected ComplexDevice getComplexDevice(String mac, String deviceId) {
		if (mac == null || TextUtils.isEmpty(deviceId) || mComplexDeviceMap.get(mac) == null) {
			return null;
		}
		for (ComplexDevice dev : mComplexDeviceMap.get(mac)) {
			if (deviceId.equals(dev.getDeviceId())) {
				return dev;
			}
		}
		return null;
	}

	/**
	 * Adds the sub-devices of a gateway that are not known yet.
	 */
	protected void compareComplexDevList(String mac, List<ComplexDevice> devList) {
		mComplexDeviceMap.putIfAbsent(mac, new CopyOnWriteArrayList<ComplexDevice>());
		for (ComplexDevice dev : devList) {
			if (getComplexDevice(mac, dev.getDeviceId()) == null) {
				mComplexDeviceMap.get(mac).add(dev);
			}
		}
	}

	protected void changeComplexDeviceStatus(String mac, String deviceId, uSDKDeviceStatusConst status) {
		ComplexDevice dev = getComplexDevice(mac, deviceId);
		if (dev != null) {
			dev.setStatus(status);
		}
	}

	/**
	 * Asks the server for the device being configured and the APs it sees; null on any error.
	 */
	public uSDKDeviceConfigInfo getDeviceConfigInfo() {
		CommandRecord cr = SdkController.getInstance().fireGetDeviceConfigInfo();
		Event event = waitForReply(cr);
		if (event != null && event.getSource() instanceof uSDKDeviceConfigInfo) {
			return (uSDKDeviceConfigInfo) event.getSource();
		}
		return null;
	}

	/**
	 * Sends the AP sid and password for the device to join; the device reports itself later.
	 */
	public uSDKErrorConst setDeviceConfigInfo(uSDKDeviceConfigModeConst mode, boolean isWait,
			uSDKDeviceConfigInfo info) {
		if (!SdkController.getInstance().isStarted()) {
			return uSDKErrorConst.RET_USDK_NOT_START_ERR;
		}
		if (info == null) {
			return uSDKErrorConst.RET_USDK_INVALID_PARA_ERR;
		}
		info.setWait(isWait);
		return toResult(SdkController.getInstance().fireSmartConfig(info));
	}

	public uSDKErrorConst remoteUserLogin(String session, String host, int port,
			List<uSDKDevice> devices) {
		if (!SdkController.getInstance().isStarted()) {
			return uSDKErrorConst.RET_USDK_NOT_START_ERR;
		}
		return toResult(SdkController.getInstance().fireRemoteLogin(session, host, port, devices));
	}

	private uSDKErrorConst toResult(CommandRecord cr) {
		if (cr == null) {
			return uSDKErrorConst.RET_USDK_BUILD_JSON_ERR;
		}
		Event event = waitForReply(cr);
		if (event == null) {
			return uSDKErrorConst.RET_USDK_TIMEOUT_ERR;
		}
		return (uSDKErrorConst) event.getSource();
	}

	/**
	 * Waits at most 5 seconds; a record left without a reply is removed.
	 */
	private Event waitForReply(CommandRecord cr) {
		if (cr == null) {
			return null;
		}
		synchronized (cr) {
			try {
				if (cr.getEvent() == null) {
					cr.wait(5000L);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
		if (cr.getEvent() == null) {
			SdkController.getInstance().removeEventBySn(cr.getSn());
		}
		return cr.getEvent();
	}
}
