package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galdarix.uhome.usdk.support.Logger;
import com.galdarix.uhome.usdk.support.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.DeviceServer;

/**
 * The SDK's jobs, through uSDKManager, uSDKDeviceManager, uSDKNotificationCenter and uSDKDevice,
 * against the device server stand-in. Handlers run on their own thread, so the SDK's messages
 * arrive without idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSdkTest {

	static final String PURIFIER = "C89346000001", FRIDGE = "C89346000002", WASHER = "C89346000004";

	uSDKManager sdk = uSDKManager.getSingleInstance();
	uSDKDeviceManager devices = uSDKDeviceManager.getSingleInstance();
	uSDKNotificationCenter center = uSDKNotificationCenter.defaultCenter();
	HandlerThread thread = new HandlerThread("sdk-test-handlers");

	/** Queues the SDK's messages; next(what) waits for one of that kind. */
	class Inbox extends Handler {
		LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();

		Inbox() {
			super(thread.getLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}

		Object next(int what) throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			Message msg;
			while ((msg = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
				if (msg.what == what) {
					return msg.obj;
				}
			}
			fail("no message " + what);
			return null;
		}
	}

	@Before
	public void setUp() {
		DeviceServer.start();
		thread.start();
	}

	/** Each test starts the SDK with its own application, so each ends with it stopped. */
	@After
	public void tearDown() {
		sdk.stopSDK();
		thread.quit();
	}

	private void start() {
		assertEquals(uSDKErrorConst.RET_USDK_OK, sdk.startSDK(RuntimeEnvironment.getApplication()));
	}

	private uSDKDevice device(String mac, uSDKDeviceStatusConst status) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			uSDKDevice dev = devices.getDeviceByMac(mac);
			if (status == null ? dev == null : dev != null && dev.getStatus() == status) {
				return dev;
			}
			Thread.sleep(50);
		}
		fail(mac + " never became " + status);
		return null;
	}

	private String fresh() {
		return String.valueOf(System.nanoTime() % 100000);
	}

	@Test
	public void deviceListChangedBringsTheDevices() throws Exception {
		Inbox list = new Inbox();
		center.subscribeDeviceListChanged(list, uSDKDeviceTypeConst.FRIDGE);
		start();
		list.next(101);
		assertEquals(uSDKDeviceTypeConst.FRIDGE, devices.getDeviceByMac(FRIDGE).getType());
		assertEquals(uSDKDeviceStatusConst.STATUS_ONLINE, devices.getDeviceByMac(FRIDGE).getStatus());
		assertEquals(uSDKDeviceTypeConst.WASHING_MACHINE, devices.getDeviceByMac(WASHER).getType());
	}

	@Test
	public void attributeChangedOnTheDeviceReachesItsSubscriber() throws Exception {
		start();
		device(FRIDGE, uSDKDeviceStatusConst.STATUS_ONLINE);
		Inbox inbox = new Inbox();
		assertEquals(uSDKErrorConst.RET_USDK_OK, center.subscribeDevice(inbox, Arrays.asList(FRIDGE)));
		String value = fresh();
		DeviceServer.setAttribute(FRIDGE, "60d008", value);
		HashMap<String, HashMap<String, uSDKDeviceAttribute>> changed = (HashMap) inbox.next(103);
		assertEquals(value, changed.get(FRIDGE).get("60d008").getAttrvalue());
	}

	@Test
	public void deviceOperationRoundTrip() throws Exception {
		start();
		uSDKDevice washer = device(WASHER, uSDKDeviceStatusConst.STATUS_ONLINE);
		Inbox inbox = new Inbox();
		center.subscribeDevice(inbox, Arrays.asList(WASHER));
		String value = "30g0" + fresh();
		ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<uSDKDeviceAttribute>();
		attrs.add(new uSDKDeviceAttribute("20g00b", value));
		assertEquals(uSDKErrorConst.RET_USDK_OK, washer.execDeviceOperation(attrs, 1000, null));
		assertEquals(value, ((uSDKDeviceAttribute) washer.getAttributeMap().get("20g00b")).getAttrvalue());
		HashMap<Integer, HashMap<String, uSDKDeviceAttribute>> result = (HashMap) inbox.next(104);
		assertEquals(value, result.get(1000).get("20g00b").getAttrvalue());
	}

	/** Smart config: the purifier, offline or not yet configured, joins and is online. */
	private uSDKDevice configurePurifier() throws Exception {
		start();
		DeviceServer.setOnline(PURIFIER, false);
		uSDKDevice before = devices.getDeviceByMac(PURIFIER);
		if (before != null) {
			device(PURIFIER, uSDKDeviceStatusConst.STATUS_OFFLINE);
		}
		uSDKDeviceConfigInfo info = new uSDKDeviceConfigInfo();
		info.setApSid("home-wifi");
		info.setApPassword("12345678");
		assertEquals(uSDKErrorConst.RET_USDK_OK, devices.setDeviceConfigInfo(
				uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG, false, info));
		return device(PURIFIER, uSDKDeviceStatusConst.STATUS_ONLINE);
	}

	private List<String> alarmCodes(Object obj) {
		List<String> codes = new ArrayList<String>();
		for (uSDKDeviceAlarm alarm : ((HashMap<String, ArrayList<uSDKDeviceAlarm>>) obj).get(PURIFIER)) {
			codes.add(alarm.getAlarmMessage());
		}
		return codes;
	}

	@Test
	public void alarmsArriveAndStopAlarmClearsThem() throws Exception {
		uSDKDevice purifier = configurePurifier();
		Inbox inbox = new Inbox();
		center.subscribeDevice(inbox, Arrays.asList(PURIFIER));
		ArrayList<uSDKDeviceAttribute> stop = new ArrayList<uSDKDeviceAttribute>();
		stop.add(new uSDKDeviceAttribute("2000ZX", ""));
		assertEquals(uSDKErrorConst.RET_USDK_OK, purifier.execDeviceOperation(stop, 1000, null));
		DeviceServer.raiseAlarm(PURIFIER, "522001");
		DeviceServer.raiseAlarm(PURIFIER, "522007");
		inbox.next(105);
		assertEquals(Arrays.asList("522001", "522007"), alarmCodes(inbox.next(105)));
		assertEquals(uSDKErrorConst.RET_USDK_OK, purifier.execDeviceOperation(stop, 1000, null));
		DeviceServer.raiseAlarm(PURIFIER, "522003");
		assertEquals(Arrays.asList("522003"), alarmCodes(inbox.next(105)));
	}

	@Test
	public void remoteUserLoginReturnsOk() {
		start();
		uSDKDevice remote = uSDKDevice.newRemoteDeviceInstance(PURIFIER, "stub-water-purifier",
				uSDKDeviceStatusConst.STATUS_ONLINE, "e_2.1.05", "stub");
		List<uSDKDevice> list = new ArrayList<uSDKDevice>();
		list.add(remote);
		assertEquals(uSDKErrorConst.RET_USDK_OK, devices.remoteUserLogin("session-token", "127.0.0.1", 56701, list));
	}

	@Test
	public void unsubscribeStopAndInitLog() throws Exception {
		start();
		assertEquals(uSDKErrorConst.RET_USDK_OK, sdk.initLog(uSDKLogLevelConst.USDK_LOG_DEBUG, false));
		device(FRIDGE, uSDKDeviceStatusConst.STATUS_ONLINE);
		device(WASHER, uSDKDeviceStatusConst.STATUS_ONLINE);
		Inbox fridge = new Inbox(), washer = new Inbox();
		center.subscribeDevice(fridge, Arrays.asList(FRIDGE));
		center.subscribeDevice(washer, Arrays.asList(WASHER));
		center.unSubscribeDeviceMessage(Arrays.asList(FRIDGE));
		assertFalse(center.getSubscribeCache().contains(FRIDGE));
		DeviceServer.setAttribute(FRIDGE, "60d009", "-" + fresh());
		DeviceServer.setAttribute(WASHER, "20g00a", "30g0" + fresh());
		// one handler thread: the fridge's message, had there been one, came first
		washer.next(103);
		for (Message msg : fridge.messages) {
			assertFalse(msg.what == 103);
		}
		assertEquals(uSDKErrorConst.RET_USDK_OK, sdk.stopSDK());
		assertFalse(SdkController.getInstance().isStarted());
		assertTrue(devices.getDeviceList().isEmpty());
	}

	@Test
	public void lostConnectionMarksDevicesUnavailableAndRestarts() throws Exception {
		start();
		device(FRIDGE, uSDKDeviceStatusConst.STATUS_ONLINE);
		final LinkedBlockingQueue<TreeSet<uSDKDeviceStatusConst>> seen = new LinkedBlockingQueue<TreeSet<uSDKDeviceStatusConst>>();
		center.subscribeDeviceListChanged(new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				TreeSet<uSDKDeviceStatusConst> statuses = new TreeSet<uSDKDeviceStatusConst>();
				for (uSDKDevice dev : (List<uSDKDevice>) msg.obj) {
					statuses.add(dev.getStatus());
				}
				seen.add(statuses);
			}
		}, uSDKDeviceTypeConst.FRIDGE);
		DeviceServer.dropClients();
		TreeSet<uSDKDeviceStatusConst> first = seen.poll(10, TimeUnit.SECONDS);
		assertEquals(new TreeSet<uSDKDeviceStatusConst>(Arrays.asList(uSDKDeviceStatusConst.STATUS_UNAVAILABLE)), first);
		device(FRIDGE, uSDKDeviceStatusConst.STATUS_ONLINE);
		assertTrue(SdkController.getInstance().isStarted());
	}

	/** An outdated server file goes at start; the app's other files stay. */
	@Test
	public void startDeletesOnlyTheOutdatedServerFile() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File server = new File(dir, "uSDKServer_1.0.00_2013010100"), notes = new File(dir, "notes.txt");
		assertTrue(server.createNewFile() && notes.createNewFile());
		start();
		assertFalse(server.exists());
		assertTrue(notes.exists());
	}

	/** A command ack naming a sub-device the SDK doesn't know is read like any other. */
	@Test
	public void ackNamingAnUnknownSubDeviceIsRead() throws Exception {
		start();
		device(FRIDGE, uSDKDeviceStatusConst.STATUS_ONLINE);
		// no command waits on sn 0, so the ack is read and then given up
		assertNull(new EventJsonConverter().parseJson2Event("{\"cmd\":102,\"sn\":0,\"errno\":0,\"mac\":\"" + FRIDGE
				+ "\",\"sub_device_id\":\"1\",\"status\":[{\"name\":\"60d008\",\"value\":\"5\"}]}"));
	}

	/** Wi-Fi from a carrier hotspot, whose SSID the platform reports in quotes, is no router. */
	@Test
	public void carrierHotspotIsNoRouter() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("CMCC");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals(1, Utils.getNetworkType(app));
	}

	/** With file logging on and no external storage, the log buffer stops growing. */
	@Test
	public void fileLogWithoutStorageStopsGrowing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Field field = Logger.class.getDeclaredField("buffer");
		field.setAccessible(true);
		StringBuffer buffer = (StringBuffer) field.get(null);
		Logger.setLevel(uSDKLogLevelConst.USDK_LOG_DEBUG, true);
		try {
			while (buffer.length() < 4096) {
				Logger.debug("line");
			}
			Thread.sleep(500); // the flush finds no storage
			int length = buffer.length();
			for (int i = 0; i < 100; i++) {
				Logger.debug("line");
			}
			assertEquals(length, buffer.length());
		} finally {
			Logger.setLevel(uSDKLogLevelConst.USDK_LOG_DEBUG, false);
			buffer.setLength(0);
		}
	}
}
