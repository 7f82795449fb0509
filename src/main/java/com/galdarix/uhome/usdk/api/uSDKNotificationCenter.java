package com.galdarix.uhome.usdk.api;

import android.os.Handler;
import android.os.Message;

import com.galdarix.uhome.usdk.event.Event;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posts SDK events to the app's handlers: 101 device list changed, 102 device status, 103
 * attributes changed, 104 command result, 105 alarms, 106 transparent message, 109 business
 * message. msg.obj is the event's source.
 */
public class uSDKNotificationCenter {

	private static uSDKNotificationCenter mInstance = new uSDKNotificationCenter();

	private ConcurrentHashMap<String, CopyOnWriteArrayList<Handler>> mDeviceHandlers = new ConcurrentHashMap<String, CopyOnWriteArrayList<Handler>>();
	private CopyOnWriteArrayList<Handler> mListHandlers = new CopyOnWriteArrayList<Handler>();

	private uSDKNotificationCenter() {
	}

	public static uSDKNotificationCenter defaultCenter() {
		return mInstance;
	}

	/**
	 * Several handlers may subscribe one MAC. The server is asked only while the SDK is started;
	 * the subscriptions are replayed after a reconnect.
	 */
	public uSDKErrorConst subscribeDevice(Handler handler, List<String> macs) {
		if (handler == null || macs == null || macs.size() == 0) {
			return uSDKErrorConst.RET_USDK_INVALID_PARA_ERR;
		}
		for (String mac : macs) {
			mDeviceHandlers.putIfAbsent(mac, new CopyOnWriteArrayList<Handler>());
			mDeviceHandlers.get(mac).addIfAbsent(handler);
		}
		if (!SdkController.getInstance().isStarted()) {
			return uSDKErrorConst.RET_USDK_NOT_START_ERR;
		}
		SdkController.getInstance().fireSubscribeDevices(macs);
		return uSDKErrorConst.RET_USDK_OK;
	}

	/**
	 * Drops every handler of these MACs.
	 */
	public void unSubscribeDeviceMessage(List<String> macs) {
		if (macs == null) {
			return;
		}
		for (String mac : macs) {
			mDeviceHandlers.remove(mac);
		}
		SdkController.getInstance().fireUnsubscribeDevices(macs);
	}

	public void subscribeDeviceListChanged(Handler handler, uSDKDeviceTypeConst type) {
		if (handler != null) {
			mListHandlers.addIfAbsent(handler);
		}
	}

	protected List<String> getSubscribeCache() {
		return new ArrayList<String>(mDeviceHandlers.keySet());
	}

	protected void clearCache() {
		mDeviceHandlers.clear();
	}

	protected void notifyDeviceMessage(Event event) {
		switch (event.getType()) {
			case 40:
				post(102, event.getSource());
				break;
			case 49:
				post(103, event.getSource());
				break;
			case 34:
				post(104, event.getSource());
				break;
			case 56:
				post(105, event.getSource());
				break;
			case 51:
			case 52:
				post(106, event.getSource());
				break;
			default:
				break;
		}
	}

	protected void notifyDeviceListChanged(Event event) {
		for (Handler handler : mListHandlers) {
			Message.obtain(handler, 101, event.getSource()).sendToTarget();
		}
	}

	protected void notifyBusinessMessage(Event event) {
		post(109, event.getSource());
	}

	/**
	 * A map keyed by MAC goes to the handlers of those MACs; anything else (a result keyed by
	 * udpSeq, a message) goes to every subscribed handler.
	 */
	private void post(int what, Object obj) {
		LinkedHashSet<Handler> handlers = new LinkedHashSet<Handler>();
		boolean byMac = false;
		if (obj instanceof Map) {
			for (Object key : ((Map) obj).keySet()) {
				if (key instanceof String) {
					byMac = true;
					if (mDeviceHandlers.get(key) != null) {
						handlers.addAll(mDeviceHandlers.get(key));
					}
				}
			}
		}
		if (!byMac) {
			for (List<Handler> list : mDeviceHandlers.values()) {
				handlers.addAll(list);
			}
		}
		for (Handler handler : handlers) {
			Message.obtain(handler, what, obj).sendToTarget();
		}
	}

	// The app has no handler for these.
	protected void notifyServerException(Event event) {
	}

	protected void notifySessionException(Event event) {
	}

	protected void notifySubDeviceMessage(Event event) {
	}

	protected void notifyDeviceBindMessage(Event event) {
	}

	protected void notifyDeviceUnBindMessage(Event event) {
	}
}
