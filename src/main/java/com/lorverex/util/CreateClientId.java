/*
 * Builds a client id from the device id and the Wi-Fi MAC address and saves it with
 * SharedPreferencesUtil.saveClientId.
 */
package com.lorverex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CreateClientId {
	public static void getClientId(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imeistr = tm.getDeviceId();

		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		// Example: "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; with a 15-character device id and
		// the hyphen that makes 28 characters, the only length getClientId keeps.
		String macaddress = info.getMacAddress().toUpperCase(Locale.getDefault()).replace(":", "");
		String ClientId=imeistr+"-"+macaddress;
		SharedPreferencesUtil.saveClientId(ctx, ClientId);
	}
}
