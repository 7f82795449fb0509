/*
 * Gives the phone's current Wi-Fi connection through one shared instance that keeps an application
 * context, which it uses to reach the system Wi-Fi service.
 */
package com.lorverex.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 手机当前的Wifi信息
 */
public class WifiAdmin {
	private static WifiAdmin instance = null;
	private Context context;

	public static synchronized WifiAdmin getInstance(Context context) {
		if (instance == null) {
			instance = new WifiAdmin();
		}
		// This is overwritten on every call with the application context rather than the caller's,
		// so the static instance holds no activity; a null context throws here.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * 当前连接的Wifi
	 */
	public WifiInfo getCurrentWifiInfo() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo();
	}
}
