/*
 * Drives the app under Robolectric from a fresh login to a bound purifier, with the DeviceServer
 * and the backend server that StandIns.start runs. Each test calls introduction() to reach the
 * introduction screen and configure(), which uses wifi() to put the phone on a network and then
 * types the Wi-Fi password to reach the countdown screen. Assertions then check the screens, what
 * DeviceServer received through smart config and what the backend stores for the user. The SDK
 * singleton and both servers outlive a test, so setUp clears the SDK's device-list handlers and
 * tearDown undoes the binding and the purifier's changed state.
 */
package com.lorverex.haierwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.List;

import stubs.DeviceServer;

/** Binding a purifier over Wi-Fi, from the logged-in home with no device, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {
	/**
	 * The MAC that DeviceServer answers for; it is also the device id deleted from the backend and
	 * the MAC the app must save after a successful configuration.
	 */
	static final String PURIFIER = "C89346000001";
	AppHost host;

	@Before
	public void setUp() throws Exception {
		// Runs first because it sets the haierwater.server property that the app's requests use,
		// and the AppHost is only built afterwards.
		StandIns.start();
		// the SDK's singleton still holds the device-list handlers of earlier tests' AlarmServices
		Field handlers = uSDKNotificationCenter.class.getDeclaredField("mListHandlers");
		// The field is private to the SDK class, so it must be made accessible before it can be
		// read from the defaultCenter() singleton and emptied.
		handlers.setAccessible(true);
		((List<?>) handlers.get(uSDKNotificationCenter.defaultCenter())).clear();
		// Built only after the handler list is emptied, so handlers registered by this test's app
		// are the only ones left.
		host = new AppHost();
	}

	/**
	 * The backend call reads the user id and token from the app's preferences, so it runs before
	 * stopSDK and before the purifier's state is reset.
	 */
	@After
	public void tearDown() throws Exception {
		// other classes bind the purifier to their own account and expect it on its network
		backend("DELETE", "/devices/" + PURIFIER);
		uSDKManager.getSingleInstance().stopSDK();
		// configure() takes the purifier offline and the first test empties 62200d, so both are
		// put back to online and "85".
		DeviceServer.setOnline(PURIFIER, true);
		DeviceServer.setAttribute(PURIFIER, "62200d", "85");
	}

	/** Logs a new account in from the app's start, onto the home with no device, and opens the introduction. */
	private void introduction(String mobile) throws Exception {
		// Uses the same password that is typed into the login form below.
		AccountTest.account(mobile, "123456");
		host.startThroughGuide();
		host.click("loginbutton");
		type(R.id.yonghuming, mobile);
		type(R.id.mima, "123456");
		host.click("denglubutton");
		// The login result needs a backend round trip, so the test polls for up to ten seconds
		// instead of checking the screen right away.
		assertTrue(host.runUntil(10000, () -> host.current() instanceof LoginIsNotBindingHomeActivity));
		((ListView) host.current().findViewById(R.id.lv_menu)).performItemClick(null, 0, 0);
		// Gives the menu click time to start the next activity before it is checked.
		host.run(100);
		assertTrue(host.current() instanceof ChushihuaActivity);
	}

	/** The phone on that Wi-Fi network. */
	private void wifi(String ssid) {
		// The SSID feeds the Wi-Fi screen, where configure() asserts it is shown, and the
		// connected TYPE_WIFI network lets the next-step button go on instead of asking for Wi-Fi.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
	}

	/** From the introduction through the Wi-Fi screen to the countdown, the purifier waiting for a network. */
	private void configure(String ssid, String pwd) {
		// Offline first, so the purifier can only appear through the credentials that the
		// countdown screen sends by smart config.
		DeviceServer.setOnline(PURIFIER, false);
		wifi(ssid);
		host.click("xiayibu");
		assertEquals(ssid, text(R.id.ssid));
		type(R.id.wifipwdedit, pwd);
		host.click("lianjie");
		// The countdown screen is reached at once on the click, without waiting.
		assertTrue(host.current() instanceof ShebeipeizhiActivity);
	}

	private void type(int id, String text) {
		((EditText) host.current().findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	/** A request of the logged-in user to the backend stand-in, under /commonapp/users/{userId}. */
	private JSONObject backend(String method, String path) throws Exception {
		// For example, "/devices/C89346000001" becomes /commonapp/users/{saved user
		// id}/devices/C89346000001, sent with no body and the saved access token.
		return AppHost.backend(method, "/commonapp/users/" + SharedPreferencesUtil.GetUserId(host.app) + path, null,
				SharedPreferencesUtil.GetAccessToken(host.app));
	}

	@Test
	public void purifierJoinsAndIsBound() throws Exception {
		introduction("13571000001");
		DeviceServer.setAttribute(PURIFIER, "62200d", ""); // no taste filter level reported yet
		configure("home-wifi", "secret88");
		// Reaching the success screen means the purifier joined before the countdown ran out.
		assertTrue(host.runUntil(10000, () -> host.current() instanceof PeizhichenggongActivity));
		// Returns the JSON that DeviceServer received; it must carry the SSID and password that
		// configure() entered.
		JSONObject sent = DeviceServer.smartConfig();
		assertEquals("home-wifi", sent.getString("ap_sid"));
		assertEquals("secret88", sent.getString("ap_password"));
		// The MAC is saved only on success; the failure test expects an empty string here.
		assertEquals(PURIFIER, SharedPreferencesUtil.GetDeviceMac(host.app));

		type(R.id.bangdingshebeitextid, "厨房水盒子净\n水"); // pasted with a line break, over the length
		type(R.id.bangdingshebeipinpaiid, "海牌");
		type(R.id.bangdingshebeixinghaoid, "WP-7");
		host.click("wancheng");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof HomeActivity));
		// The home lists the bound device as "已绑定" followed by its stored name.
		assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("已绑定厨房水盒子"));
		JSONObject device = backend("GET", "/devices").getJSONArray("devices").getJSONObject(0);
		assertEquals(PURIFIER, device.getString("mac"));
		// The stored name drops the line break and keeps only the first five characters: "厨房水盒子净水"
		// becomes "厨房水盒子".
		assertEquals("厨房水盒子", device.getString("name"));
		assertEquals("海牌", device.getJSONObject("attrs").getString("brand"));
		assertEquals("WP-7", device.getJSONObject("attrs").getString("model"));
	}

	@Test
	public void noPurifierWithinTheCountdownFailsAndRetryStartsOver() throws Exception {
		introduction("13571000002");
		configure("home-wifi", "a password longer than thirty-one bytes"); // the purifier cannot take it
		TextView left = (TextView) host.current().findViewById(R.id.daojishitext);
		host.stack.get(host.stack.size() - 1).recreate(); // the phone turns; the old screen's countdown stops
		// Read from the old screen's view after the recreate; if it stays unchanged for 1.5
		// seconds, that countdown has stopped.
		String shown = left.getText().toString();
		host.run(1500);
		assertEquals(shown, left.getText().toString());
		// The wait is seventy seconds rather than ten, so the whole countdown can run out before
		// the failure screen is expected.
		assertTrue(host.runUntil(70000, () -> host.current() instanceof PeizhishibaiActivity));
		// A failed configuration leaves no MAC saved.
		assertEquals("", SharedPreferencesUtil.GetDeviceMac(host.app));
		host.click("chongshi");
		// Retry returns to the introduction screen, not to the Wi-Fi screen.
		assertTrue(host.current() instanceof ChushihuaActivity);
	}

	@Test
	public void emptyBrandOrModelAsksForThemAndSendsNothing() throws Exception {
		introduction("13571000003");
		configure("home-wifi", "secret88");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof PeizhichenggongActivity));
		// Only the brand is typed, so the model stays empty.
		type(R.id.bangdingshebeipinpaiid, "海牌");
		host.click("wancheng");
		assertTrue(AppHost.dialogTexts().contains("请填写设备的品牌和型号"));
		// The name field keeps its default, which shows the form was not reset.
		assertEquals("我的水盒子", text(R.id.bangdingshebeitextid));
		// Half a second more, with the screen unchanged and no device at the backend, shows that
		// nothing was sent after the dialog.
		host.run(500);
		assertTrue(host.current() instanceof PeizhichenggongActivity);
		assertEquals(0, backend("GET", "/devices").getJSONArray("devices").length());
	}

	@Test
	public void helpOpensFromTheIntroductionAndNoNetworkAsksForWifi() throws Exception {
		introduction("13571000004");
		host.click("dianji");
		assertTrue(host.current() instanceof ZhishidengActivity);
		host.click("queding");
		assertTrue(host.current() instanceof ChushihuaActivity);

		// Without an active network the next-step button shows a dialog and stays on the
		// introduction screen.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host.click("xiayibu");
		assertTrue(AppHost.dialogTexts().contains("网络未连接，是否打开Wifi设置？"));
		assertTrue(host.current() instanceof ChushihuaActivity);
		host.click("button_yes_dialog");
		// The yes button leaves the app, so the intent is looked for in host.outside, whose last
		// entry must open the system Wi-Fi settings.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, host.outside.get(host.outside.size() - 1).getAction());
	}
}
