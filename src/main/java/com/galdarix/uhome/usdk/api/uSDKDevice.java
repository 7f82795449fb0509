/*
 * Holds the client-side state of one appliance and sends it commands; the state covers its
 * address, link status, firmware details, a cache of attribute values and an alarm list.
 * execDeviceOperation checks that the SDK is started, packs the attributes into a DevCmdInfo and
 * hands it to doSendCmdWork. doSendCmdWork picks the controller call, then blocks up to five
 * seconds on the returned CommandRecord for the reply. Incoming state is merged through
 * compareAttrMap and the alarm setters, and the getters hand out copies of the attribute map and
 * the alarm list.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.uhome.net.connection.packet.CommandRecord;
import com.galdarix.uhome.usdk.event.Event;
import com.galdarix.uhome.usdk.model.DevCmdInfo;
import com.galdarix.uhome.usdk.support.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class uSDKDevice implements Serializable {

	private static final long serialVersionUID = -7919399627544268516L;

	/**
	 * Every other constructor goes through here, so the attribute map and alarm list exist after
	 * construction. Status and type start as STATUS_UNAVAILABLE and UNKNOWN, while netType stays
	 * null until it is set.
	 */
	protected uSDKDevice() {
		mAttrMap = new ConcurrentHashMap();
		mAlarmList = new CopyOnWriteArrayList<uSDKDeviceAlarm>();
		status = uSDKDeviceStatusConst.STATUS_UNAVAILABLE;
		type = uSDKDeviceTypeConst.UNKNOWN;
	}

	/**
	 * Builds a remote device: netType is fixed to NET_REMOTE, and the hardware and devfile
	 * versions keep their empty-string defaults.
	 */
	protected uSDKDevice(String mac, String typeIdentifier,
			uSDKDeviceStatusConst status, String softwareVersion,
			String platform) {
		this();
		this.netType = uSDKDeviceNetTypeConst.NET_REMOTE;
		this.mac = mac;
		this.typeIdentifier = typeIdentifier;
		this.status = status;
		this.smartLinkSoftwareVersion = softwareVersion;
		this.smartLinkPlatform = platform;
	}

	/**
	 * Field initializers run before the no-arg constructor body, so all four versions start as
	 * empty strings rather than null.
	 */
	protected String smartLinkSoftwareVersion = "";
	protected String smartLinkPlatform = "";
	protected String smartLinkHardwareVersion = "";
	protected String smartLinkDevfileVersion = "";

	/**
	 * @return the smartLinkSoftwareVersion
	 */
	public String getSmartLinkSoftwareVersion() {
		return smartLinkSoftwareVersion;
	}

	protected void setSmartLinkSoftwareVersion(String smartLinkSoftwareVersion) {
		this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
	}

	/**
	 * @return the smartLinkHardwareVersion
	 */
	public String getSmartLinkHardwareVersion() {
		return smartLinkHardwareVersion;
	}

	protected void setSmartLinkHardwareVersion(String smartLinkHardwareVersion) {
		this.smartLinkHardwareVersion = smartLinkHardwareVersion;
	}

	/**
	 * @return the smartLinkDevfileVersion
	 */
	public String getSmartLinkDevfileVersion() {
		return smartLinkDevfileVersion;
	}

	protected void setSmartLinkDevfileVersion(String smartLinkDevfileVersion) {
		this.smartLinkDevfileVersion = smartLinkDevfileVersion;
	}

	protected void setSmartLinkPlatform(String smartLinkPlatform) {
		this.smartLinkPlatform = smartLinkPlatform;
	}

	public String getSmartLinkPlatform() {
		return smartLinkPlatform;
	}

	protected String roomname; // room name
	protected uSDKDeviceNetTypeConst netType; // conn type
	protected uSDKDeviceStatusConst status;
	protected String mac;
	protected String ip;
	protected String typeIdentifier; // type name
	protected uSDKDeviceTypeConst type;

	/**
	 * Raw map from attribute name to uSDKDeviceAttribute. Within this class only compareAttrMap
	 * fills it, and it is concurrent so reads and merges can overlap.
	 */
	protected ConcurrentHashMap mAttrMap;
	protected CopyOnWriteArrayList<uSDKDeviceAlarm> mAlarmList;
	protected String eProtocolVer;
	protected uSDKTransparentMessage mTransMsg;
	protected boolean isSubscribe;

	public String getEProtocolVer() {
		return this.eProtocolVer;
	}

	public uSDKTransparentMessage getTransparentMessage() {
		return mTransMsg;
	}

	protected void setTransparentMessage(uSDKTransparentMessage msg) {
		mTransMsg = msg;
	}

	/**
	 * Returns a new HashMap, but its values are the same attribute objects as in the cache. A
	 * later compareAttrMap that changes a value in place is therefore visible through them.
	 */
	public Map getAttributeMap() {
		Map ret = new HashMap();
		if (mAttrMap.size() > 0) {
			Set entries = mAttrMap.entrySet();
			for (Iterator iterator = entries.iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				ret.put(entry.getKey(), entry.getValue());
			}
		}
		return ret;
	}

	/**
	 * A null or empty list leaves the current alarms in place. Otherwise the alarms are replaced,
	 * and any element that is not a uSDKDeviceAlarm makes the cast throw after the list was
	 * already cleared.
	 */
	protected void setAlarmList(List alarmList)
	{
		if ((alarmList != null) && (alarmList.size() != 0)) {
			mAlarmList.clear();
			for (Iterator itor = alarmList.iterator(); itor.hasNext();) {
				uSDKDeviceAlarm alarm = (uSDKDeviceAlarm) itor.next();
				mAlarmList.add(alarm);
			}
		}
	}

	/**
	 * Turns each attribute into an alarm named after the attribute and stamped with the
	 * controller's current time string. A null or empty list keeps the old alarms.
	 */
	protected void setAlarmListFromAttrList(List attrList) {
		if ((attrList != null) && (attrList.size() != 0)) {
			mAlarmList.clear();
			for (Iterator itor = attrList.iterator(); itor.hasNext();) {
				uSDKDeviceAttribute attribute = (uSDKDeviceAttribute) itor.next();
				uSDKDeviceAlarm alarm = new uSDKDeviceAlarm(attribute.getAttrname(),
						SdkController.getInstance().currentTimeString());
				mAlarmList.add(alarm);
			}
		}
	}

	/**
	 * The CopyOnWriteArrayList iterator walks a snapshot, so the returned list is consistent even
	 * if the alarms are replaced meanwhile.
	 */
	public ArrayList<uSDKDeviceAlarm> getAlarmList() {
		ArrayList ret = new ArrayList();
		Iterator itor = mAlarmList.iterator();
		while (itor.hasNext()) {
			ret.add((uSDKDeviceAlarm) itor.next());
		}
		return ret;
	}

	protected void setEProtocolVer(String ver) {
		this.eProtocolVer = ver;
	}

	protected boolean isSubscribe() {
		return isSubscribe;
	}

	protected void setSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public uSDKDeviceTypeConst getType() {
		return type;
	}

	protected void setType(uSDKDeviceTypeConst type) {
		this.type = type;
	}

	public static uSDKDevice newRemoteDeviceInstance(String mac,
			String typeIdentifier, uSDKDeviceStatusConst status,
			String softwareVersion, String smartLinkPlatform) {
		return new uSDKDevice(mac, typeIdentifier, status, softwareVersion,
				smartLinkPlatform);
	}

	/**
	 * Chooses the controller call from the first attribute whose name ends in "ZV" (a check-device
	 * command) or "ZT" (an ir command, with that attribute's value copied into the command data).
	 * Both of these paths reject group commands and null values. Otherwise, or when that call
	 * returns no record, fireSendCmd is used; for example, [ABC=1, XZT=v] sends an ir command with
	 * data v. A null record means the command could not be built, the source of a reply event is
	 * the result code, and no reply in time is a timeout.
	 */
	protected uSDKErrorConst doSendCmdWork(List<uSDKDeviceAttribute> attrlist,
			DevCmdInfo devCmdInfo) {

		CommandRecord record = null;
		for (Iterator<uSDKDeviceAttribute> itor = attrlist.iterator(); itor
				.hasNext();) {

			uSDKDeviceAttribute attribute = itor.next();
			if (attribute.getAttrname().endsWith("ZV")) {// check dev operation
				if (devCmdInfo.isGroupCmd() || attribute.getAttrvalue() == null) {
					Logger.warn("cmd is check dev,but is use group cmd or value is null,so return error");
					return uSDKErrorConst.RET_USDK_INVALID_PARA_ERR;
				}
				record = SdkController.getInstance().fireCheckDeviceCmd(devCmdInfo);
				break;
			} else if (attribute.getAttrname().endsWith("ZT")) {
				if (devCmdInfo.isGroupCmd() || attribute.getAttrvalue() == null) {
					Logger.warn("cmd is ir,but is use group cmd or value is null,so return error");
					return uSDKErrorConst.RET_USDK_INVALID_PARA_ERR;
				}
				devCmdInfo.setData(attribute.getAttrvalue());
				record = SdkController.getInstance().fireIRCmd(devCmdInfo);
				break;
			}
		}

		if (record == null) {
			record = SdkController.getInstance().fireSendCmd(devCmdInfo);
		}

		if (record == null) {
			Logger.warn("execDeviceOperation build json fail");
			return uSDKErrorConst.RET_USDK_BUILD_JSON_ERR;
		} else {

			// Waits at most 5 seconds on the record's monitor, unless the reply is already there.
			// An interrupt is logged and kept on the thread.
			synchronized (record) {
				try {
					if (record.getEvent() == null) {
						record.wait(5000L);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
				}
			}

			Event reply = record.getEvent();
			Logger.info("execDeviceOperation end, and find packet by sn "
					+ record.getSn() + ", the result event is " + reply);

			// The record is removed by its sn so it does not stay pending after this caller has
			// given up.
			if (reply == null) { // time out
				SdkController.getInstance().removeEventBySn(record.getSn());
				Logger.warn("execDeviceOperation end, the result is null,so time out!packet is sn "
						+ record.getSn() + "and delete it! ");
				return uSDKErrorConst.RET_USDK_TIMEOUT_ERR;
			} else {
				// The source of the reply must be a uSDKErrorConst, and that value is returned as
				// the result.
				return (uSDKErrorConst) reply.getSource();
			}
		}
	}

	/**
	 * Requires a started SDK and a non-empty attrlist. udpseq becomes the command's sn, and a
	 * non-empty groupCmdName marks it as a group command, which the ZV and ZT paths refuse.
	 */
	public uSDKErrorConst execDeviceOperation(List<uSDKDeviceAttribute> attrlist,
			int udpseq, String groupCmdName) {

		if (!SdkController.getInstance().isStarted()) {
			Logger.warn("sdk is not start,please start first!");
			return uSDKErrorConst.RET_USDK_NOT_START_ERR;
		} else {

			Logger.info("execDeviceOperation begin! mac:" + this.mac
					+ ", online:" + this.status.getValue() + ", ip:" + this.ip
					+ ", type:" + this.type.getValue() + ",netType:"
					+ this.netType.getValue() + ",groupCmdName:" + groupCmdName);

			Logger.info("execDeviceOperation cmd info is " + attrlist);

			if (attrlist == null || attrlist.size() == 0) {
				Logger.warn("execDeviceOperation the attrlist is null!");
				return uSDKErrorConst.RET_USDK_INVALID_PARA_ERR;
			} else {

				DevCmdInfo devCmdInfo = new DevCmdInfo();
				devCmdInfo.setCmdList(attrlist);
				if (uSDKDeviceTypeConst.COMMERCIAL_AIRCONDITION == type) {
					devCmdInfo.setSubDeviceId("all"); // Set device ID for multi aircondition.
				} else {
					devCmdInfo.setSubDeviceId(null);
				}

				devCmdInfo.setMac(this.mac);
				devCmdInfo.setGroupName(groupCmdName);
				devCmdInfo.setSn(udpseq);

				if (TextUtils.isEmpty(groupCmdName)) {
					// not group cmd
					devCmdInfo.setGroupCmd(false);
				} else {
					// group cmd
					devCmdInfo.setGroupCmd(true);
				}

				return doSendCmdWork(attrlist, devCmdInfo);
			}
		}
	}

	/**
	 * Merges newAttrList into the cache and records in changeAttrMap every attribute that is new
	 * or whose value changed, returning whether anything did. Null or empty input changes nothing
	 * and returns false. Cached names missing from the new list are kept, and a name repeated in
	 * the list keeps its last entry. Example: cache {A=1, B=2} with new [A=1, B=3, C=0] gives A
	 * mark 2, B updated with mark 1, and C mark 0 then added, so changeAttrMap is {B, C} and the
	 * result is true.
	 */
	protected Boolean compareAttrMap(List newAttrList,
			Map changeAttrMap
	) {
		Boolean changed = false;
		if ((newAttrList != null) && (newAttrList.size() != 0)) {
			// An empty cache takes every attribute as new.
			if (mAttrMap.size() == 0) {
				Iterator it = newAttrList.iterator();
				while (it.hasNext()) {
					uSDKDeviceAttribute attribute = (uSDKDeviceAttribute) it.next();
					mAttrMap.put(attribute.getAttrname(), attribute);
					changeAttrMap.put(attribute.getAttrname(), attribute);
				}
				changed = true;
			} else {

				HashMap newMap = new HashMap();
				// isUpdateMap marks each new name: 0 means not in the cache, 1 means the value
				// changed, 2 means unchanged. Only entries still at 0 are added afterwards.
				HashMap isUpdateMap = new HashMap();
				Iterator it = newAttrList.iterator();
				while (it.hasNext()) {
					uSDKDeviceAttribute newAttribute = (uSDKDeviceAttribute) it.next();
					newMap.put(newAttribute.getAttrname(), newAttribute);
					isUpdateMap.put(newAttribute.getAttrname(), 0);
				}

				for (Iterator iterator = mAttrMap.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					uSDKDeviceAttribute attribute = (uSDKDeviceAttribute) entry.getValue();
					uSDKDeviceAttribute newAttribute = (uSDKDeviceAttribute) newMap
							.get(entry.getKey());
					if (newAttribute != null) {
						// A changed value is written into the cached object in place, while
						// changeAttrMap receives the new object.
						if (!attribute.getAttrvalue().equals(newAttribute.getAttrvalue())) {
							attribute.setAttrvalue(newAttribute.getAttrvalue());
							isUpdateMap.put(newAttribute.getAttrname(),
									1);
							changeAttrMap.put(newAttribute.getAttrname(), newAttribute);
							changed = true;
						} else {
							isUpdateMap.put(newAttribute.getAttrname(),
									2);
						}
					}
				}

				for (Iterator iterator = isUpdateMap.entrySet()
						.iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (((Integer) entry.getValue()).intValue() == 0) {
						uSDKDeviceAttribute newAttribute = (uSDKDeviceAttribute) newMap
								.get(entry.getKey());
						mAttrMap.put(newAttribute.getAttrname(), newAttribute);
						changeAttrMap.put(newAttribute.getAttrname(), newAttribute);
						changed = true;
					}
				}
			}
		}
		return changed;
	}

	protected void setNetType(uSDKDeviceNetTypeConst netType) {
		this.netType = netType;
	}

	protected void setStatus(uSDKDeviceStatusConst status) {
		this.status = status;
	}

	/**
	 * Null becomes an empty string, as in setRoomname.
	 */
	protected void setDeviceMac(String mac) {
		this.mac = (mac == null ? "" : mac);
	}

	protected void setIp(String ip) {
		this.ip = ip;
	}

	protected void setTypeIdentifier(String tid) {
		this.typeIdentifier = tid;
	}

	protected void setRoomname(String roomname) {
		this.roomname = (roomname == null ? "" : roomname);
	}

	public uSDKDeviceNetTypeConst getNetType() {
		return this.netType;
	}

	public uSDKDeviceStatusConst getStatus() {
		return this.status;
	}

	public String getDeviceMac() {
		return this.mac;
	}

	public String getIp() {
		return this.ip;
	}

	public String getTypeIdentifier() {
		return this.typeIdentifier;
	}

	public String getRoomname() {
		return this.roomname;
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("uSDKDevice [netType=").append(this.netType)
				.append(", status=").append(this.status)
				.append(", isSubscribe=").append(this.isSubscribe)
				.append(", mac=").append(this.mac).append(", ip=")
				.append(this.ip).append(", typeIdentifier=")
				.append(this.typeIdentifier).append(", roomname=")
				.append(this.roomname).append(", mAttrMap=")
				.append(this.mAttrMap).append(", mAlarmList=")
				.append(this.mAlarmList).append(", type=").append(this.type)
				.append(", eProtocolVer=").append(this.eProtocolVer)
				.append(", smartLinkSoftwareVersion=")
				.append(this.smartLinkSoftwareVersion)
				.append(", smartLinkPlatform=").append(this.smartLinkPlatform)
				.append(", smartLinkHardwareVersion=")
				.append(this.smartLinkHardwareVersion)
				.append(", smartLinkDevfileVersion=")
				.append(this.smartLinkDevfileVersion)
				.append(", mTransMsg=").append(this.mTransMsg).append("]");
		return buffer.toString();
	}
}
