/*
 * Covers the logged-in home with a purifier already bound: setUp logs 13900000002 in directly at
 * the backend for a token, binds MAC to user 10002, and writes the logged-in state and credentials
 * into preferences. home() then starts the app at the splash, waits for HomeActivity, passes its
 * overlay and sends the Wi-Fi configuration broadcast. Tests change attributes and raise alarms on
 * DeviceServer, then poll for the app's answer in views, toasts, the notification with id 100 and
 * the backend's records. AlarmService's static filter fields are the common state that levels()
 * waits on. tearDown removes the binding and stops the SDK, which the app started.
 */
package com.lorverex.haierwater;

import static com.lorverex.haierwater.AppHost.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigModeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.lorverex.notification.service.AlarmService;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.BackendServer;
import stubs.DeviceServer;

/**
 * The logged-in homes, from a login at the splash with the stand-in purifier bound to the account
 * (13900000002 at the backend), through its filters, standby, alarms, product info and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class HomesTest {
	/**
	 * The same MAC serves as the device id and as the MAC field of the backend binding.
	 */
	static final String MAC = "C89346000001";
	AppHost host;
	/**
	 * The backend token of 13900000002; setUp binds with it and tearDown unbinds with it.
	 */
	String token;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		host = new AppHost();
		// Logs in over the backend directly; the app's own login happens later from the
		// preferences written below.
		token = backend("POST", "/commonapp/users/login",
				"{\"loginName\":\"13900000002\",\"password\":\"123456\"}", null).getString("accessToken");
		// 10002 is the backend's user id for 13900000002; the binding's name, brand and model are
		// the values the home and the product screen later show.
		backend("POST", "/commonapp/users/10002/devices", "{\"devices\":[{\"id\":\"" + MAC + "\",\"mac\":\"" + MAC + "\",\"name\":\"厨房净水器\","
				+ "\"attrs\":{\"brand\":\"示例\",\"model\":\"WP-100\"},\"type\":{\"typeIdentifier\":\"stub-water-purifier\"},"
				+ "\"version\":{\"smartlink\":{\"smartLinkSoftwareVersion\":\"e_2.1.00\",\"smartLinkPlatform\":\"stub\"}}}]}", token);
		// Guide seen, logged-in state and credentials together let the splash log in by itself and
		// go straight to HomeActivity.
		SharedPreferencesUtil.SaveGuideString(host.app);
		SharedPreferencesUtil.SaveOneString(host.app, "name0", "用户已登录");
		SharedPreferencesUtil.SaveOneString(host.app, "loginID", "13900000002");
		SharedPreferencesUtil.SaveOneString(host.app, "pwd", "123456");
	}

	@After
	public void tearDown() throws Exception {
		backend("DELETE", "/commonapp/users/10002/devices/" + MAC, null, token);
		uSDKManager.getSingleInstance().stopSDK();
	}

	/** Logs in at the splash, passes the overlay and puts the purifier on the network. */
	private HomeActivity home() {
		host.launch(ScreenSplash.class, null);
		assertTrue(host.runUntil(10000, () -> host.current() instanceof HomeActivity));
		host.click("yindaoye2");
		// Sends the same SSID and password that joinedEarlier() uses, so the purifier goes on the
		// network.
		BroadUtil.sendConfigBroad(host.app, "home-wifi", "12345678");
		return (HomeActivity) host.current();
	}

	/** Sets the purifier's five filter levels on the stand-in and waits until the app has them. */
	private void levels(String... values) {
		// The order matters: 622009, 62200a, 62200b, 62200c and 62200d are compared with
		// perliminary_filter, adsorbent_filter, refined_filter, antiosmosis_filter and
		// taste_filter, in that order.
		String[] names = { "622009", "62200a", "62200b", "62200c", "62200d" };
		for (int i = 0; i < names.length; i++) {
			DeviceServer.setAttribute(MAC, names[i], values[i]);
		}
		// Compares as lists, so for example levels("0","40","70","60","85") waits until
		// perliminary_filter is "0" and taste_filter is "85".
		assertTrue(host.runUntil(10000, () -> Arrays.asList(values).equals(Arrays.asList(AlarmService.perliminary_filter,
				AlarmService.adsorbent_filter, AlarmService.refined_filter, AlarmService.antiosmosis_filter, AlarmService.taste_filter))));
	}

	private String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	private void menu(int position) {
		((ListView) host.current().findViewById(R.id.lv_menu)).performItemClick(null, position, position);
		host.run(100);
	}

	private Notification notification() {
		// Returns null until the app has posted a notification with id 100, which is why the tests
		// check for null while polling.
		return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
	}

	private Intent opens(Notification n) {
		// The saved intent is the one a tap on the notification would start, so tests launch it
		// themselves.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Smart config done before this start: the purifier is on the network and online. */
	private void joinedEarlier() {
		uSDKManager.getSingleInstance().startSDK(host.app);
		uSDKDeviceConfigInfo info = new uSDKDeviceConfigInfo();
		info.setApSid("home-wifi");
		info.setApPassword("12345678");
		uSDKDeviceManager.getSingleInstance().setDeviceConfigInfo(uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG, false, info);
		// Waits until the SDK knows the purifier by MAC, and only then stops the SDK, so the app
		// starts with the device already on the network.
		assertTrue(host.runUntil(10000, () -> uSDKDeviceManager.getSingleInstance().getDeviceByMac(MAC) != null));
		uSDKManager.getSingleInstance().stopSDK();
	}

	@Test
	public void loginShowsTheValuesOfAPurifierOnTheNetworkAndFollowsThem() {
		joinedEarlier();
		String[] names = { "622001", "622002", "622003", "622009", "62200a", "62200b", "62200c", "62200d" };
		// 622001 shows in shuru as "131", 622002 in shuchu as "7", 622003 in yiguolv as "1600",
		// and 62200c's "65" in the round bar as "65%".
		String[] values = { "131", "7", "1600", "90", "80", "70", "65", "85" };
		for (int i = 0; i < names.length; i++) {
			DeviceServer.setAttribute(MAC, names[i], values[i]);
		}
		// Marks the app logged out, so it goes through the guide and the login screen instead of
		// logging in at the splash.
		SharedPreferencesUtil.SaveOneString(host.app, "name0", "用户未登录");
		host.startThroughGuide();
		host.click("loginbutton");
		((EditText) host.current().findViewById(R.id.yonghuming)).setText("13900000002");
		((EditText) host.current().findViewById(R.id.mima)).setText("123456");
		host.click("denglubutton");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof HomeActivity));
		host.click("yindaoye2");
		assertTrue(host.runUntil(5000, () -> text(R.id.shuru).equals("131") && text(R.id.shuchu).equals("7")
				&& text(R.id.yiguolv).equals("1600") && text(R.id.RoundProgressBartextid1).equals("65%")));
		assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("已绑定厨房净水器"));

		DeviceServer.setAttribute(MAC, "622003", "1601");
		// A later change on the purifier must reach the screen without any new action.
		assertTrue(host.runUntil(10000, () -> text(R.id.yiguolv).equals("1601")));
	}

	@Test
	public void standbySwitchCommandsThePurifierAndFollowsIt() {
		HomeActivity home = home();
		host.app.startService(new Intent(host.app, AlarmService.class)); // as the next start at the splash does
		Switch open = (Switch) home.findViewById(R.id.open);
		// With 222001 reporting "222002", the switch must show unchecked.
		DeviceServer.setAttribute(MAC, "222001", "222002");
		host.run(300);
		assertFalse(open.isChecked());

		// Counting the toasts before the click lets the test show that exactly one toast follows
		// it.
		int toasts = ShadowToast.shownToastCount();
		host.click("open");
		assertTrue(host.runUntil(10000, () -> "进入待机".equals(ShadowToast.getTextOfLatestToast())));
		host.run(200);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// The SDK's copy of 222001 now holds "222001", the value the app commanded.
		assertEquals("222001", ((uSDKDeviceAttribute) uSDKDeviceManager.getSingleInstance().getDeviceByMac(MAC)
				.getAttributeMap().get("222001")).getAttrvalue());
		assertTrue(open.isChecked());
		assertEquals("待机已开启", open.getText().toString());

		host.click("open");
		assertTrue(host.runUntil(10000, () -> "取消待机成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("待机已取消", open.getText().toString());

		// A value reported by the purifier, not a click, must also check the switch and set its
		// text.
		DeviceServer.setAttribute(MAC, "222001", "222001");
		assertTrue(host.runUntil(10000, () -> open.isChecked() && open.getText().toString().equals("待机已开启")));
	}

	@Test
	public void filtersShowTheirLevelsAndALowOneWarns() {
		home();
		levels("0", "40", "70", "60", "85");
		host.click("yiguolvlayout");
		assertTrue(host.current() instanceof ElementManagementActivity);
		host.click("yindaoye3");
		assertEquals("0%", text(R.id.perliminary_filter));
		assertEquals("85%", text(R.id.taste_filter));
		// At 0% the first filter's buy button is red, and the taste filter at 85% is blue.
		assertEquals(R.drawable.red, shadowOf(host.current().findViewById(R.id.goumaitupianbutton1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.blue, shadowOf(host.current().findViewById(R.id.tasteimg).getBackground()).getCreatedFromResId());

		// Dropping 62200a to 8 must bring the warning dialog, a yellow image and a notification.
		DeviceServer.setAttribute(MAC, "62200a", "8");
		assertTrue(host.runUntil(10000, () -> AppHost.dialogTexts().contains("是否停止滤芯预警")));
		assertEquals("8%", text(R.id.adsorbent_filter));
		assertEquals(R.drawable.yellow, shadowOf(host.current().findViewById(R.id.adsorbentimg).getBackground()).getCreatedFromResId());
		// The ticker is the filter's short name, its level and a trailing space.
		assertTrue(host.runUntil(10000, () -> notification() != null && notification().tickerText.toString().equals("吸附8% ")));
		// Launching the notification's intent opens EarlyWarningActivity with its own warning
		// dialog.
		host.launch(EarlyWarningActivity.class, opens(notification()));
		assertTrue(AppHost.dialogTexts().contains("是否停止滤芯预警？"));
	}

	@Test
	public void productInfoRenamesAndUnbinds() throws Exception {
		home();
		menu(0);
		// The product screen's name field, filled with the name bound in setUp.
		EditText name = (EditText) host.current().findViewById(R.id.tv_item_small1);
		assertEquals("厨房净水器", name.getText().toString());
		name.setText("");
		// An empty name is refused with a toast and the screen stays open.
		host.click("wanchengbutton");
		assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof ChanpinshouhouxinxiActivity);

		name.setText("客厅\n净水"); // pasted with a line break
		// Reading the text back right after setText shows that the line break is removed as soon
		// as the text is set.
		assertEquals("客厅净水", name.getText().toString());
		name.setText("客厅净水器");
		host.click("wanchengbutton");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof HomeActivity));
		assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("已绑定客厅净水器"));
		// The new name is stored at the backend, not only shown on the home.
		assertEquals("客厅净水器", backend("GET", "/commonapp/users/10002/devices", null, token).getJSONArray("devices")
				.getJSONObject(0).getString("name"));

		final int[] messages = { 0 }; // what the SDK still delivers of the purifier
		// A handler on the main looper counts every message the SDK delivers for MAC.
		uSDKNotificationCenter.defaultCenter().subscribeDevice(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages[0]++;
			}
		}, Arrays.asList(MAC));
		menu(0);
		host.leaveAndReturn();
		host.click("jiebangbutton");
		host.click("button_yes_dialog");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof LoginIsNotBindingHomeActivity));
		host.run(200);
		// After unbinding, the stack holds only one LoginIsNotBindingHomeActivity.
		assertEquals(1, host.stack.stream().filter(c -> c.get() instanceof LoginIsNotBindingHomeActivity).count());
		assertEquals(0, backend("GET", "/commonapp/users/10002/devices", null, token).getJSONArray("devices").length());
		assertEquals("", SharedPreferencesUtil.GetDeviceMac(host.app));
		// Reset after unbinding, so only messages caused by the next attribute change are counted.
		messages[0] = 0;
		DeviceServer.setAttribute(MAC, "622002", "10");
		host.run(1000);
		// No message in a second shows that the SDK no longer delivers the purifier's changes once
		// it is unbound.
		assertEquals(0, messages[0]);
	}

	@Test
	public void alarmNotifiesAndConfirmingClearsItOnThePurifier() {
		home();
		// The filter levels are set and received first, before the alarm is cleared and raised.
		levels("90", "80", "70", "60", "85");
		BroadUtil.sendStopAlarm(host.app); // no alarm left from earlier runs
		host.run(300);
		// DeviceServer raises 522001 on the purifier, and the app's notification ticker must name
		// the outlet water quality alarm.
		DeviceServer.raiseAlarm(MAC, "522001");
		assertTrue(host.runUntil(10000, () -> notification() != null && notification().tickerText.toString().equals("出水水质报警 ")));
		host.launch(AlarmNotifyActivity.class, opens(notification()));
		assertTrue(AppHost.dialogTexts().contains("出水水质超出设定值"));
		host.click("button_yes_dialog");
		// Confirming the alarm dialog returns to the home.
		assertTrue(host.current() instanceof HomeActivity);

		// the stand-in's list was cleared: the next alarm comes alone
		DeviceServer.raiseAlarm(MAC, "522007");
		assertTrue(host.runUntil(10000, () -> notification().tickerText.toString().equals("漏水报警 ")));
		// The notification for the second alarm also opens AlarmNotifyActivity.
		assertTrue(opens(notification()).getComponent().getClassName().equals(AlarmNotifyActivity.class.getName()));
	}

	@Test
	public void feedbackIsStoredAndAnEmptyTitleRefused() {
		home();
		menu(1);
		assertTrue(host.current() instanceof YijianfankuiActivity);
		((EditText) host.current().findViewById(R.id.neirong)).setText("出水很好");
		host.click("fabubutton");
		// Content without a title is refused with a toast.
		assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) host.current().findViewById(R.id.biaoti)).setText("建议");
		// Recording the count lets the test find the new feedback at index before and its content
		// there.
		int before = BackendServer.feedbacks.size();
		host.click("fabubutton");
		assertTrue(host.runUntil(10000, () -> AppHost.dialogTexts().contains("感谢您提出的珍贵意见及建议！")));
		assertEquals(before + 1, BackendServer.feedbacks.size());
		assertEquals("出水很好", BackendServer.feedbacks.get(before).get("content").getAsString());
	}
}
