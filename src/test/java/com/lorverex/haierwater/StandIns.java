package com.lorverex.haierwater;

import stubs.BackendServer;
import stubs.DeviceServer;

/** Starts the device and backend stand-ins and points the app's requests at the backend. */
public class StandIns {
	public static void start() throws Exception {
		DeviceServer.start();
		System.setProperty("haierwater.server", BackendServer.start(0));
	}
}
