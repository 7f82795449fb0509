package com.lorverex.haierwater;

import com.amap.api.maps2d.MapsInitializer;

import stubs.BackendServer;
import stubs.DeviceServer;

/**
 * Starts the device and backend stand-ins and points the app's requests at the backend. The AMap
 * 2D map library stays off the network (its tiles and key check are on AMap's hosts).
 */
public class StandIns {
	public static void start() throws Exception {
		DeviceServer.start();
		System.setProperty("haierwater.server", BackendServer.start(0));
		MapsInitializer.setNetworkEnable(false);
	}
}
