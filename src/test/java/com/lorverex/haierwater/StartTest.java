/*
 * Robolectric tests that drive the app's screens through an AppHost: from the splash and the guide
 * onto the logged-out home, and from there into About's update check. Before each test, setUp
 * calls StandIns.start, sets the version that BackendServer's version check serves to "1" and
 * builds a fresh AppHost. After each test, tearDown stops the uSDK singleton. The tests act
 * through host.click and host.launch, wait with host.runUntil on a condition within a bound, and
 * read the results from view texts and AppHost.dialogTexts.
 */
package com.lorverex.haierwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.lorverex.util.SharedGuiUtil;
import com.lorverex.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.BackendServer;

/** The app from its launcher: the first start, the logged-out home, and About's update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	AppHost host;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// The served version is static, and aboutChecksForUpdatesAndDownloadsANewerVersion raises
		// it to "2", so every test resets it here rather than inheriting the last test's value.
		BackendServer.setAppVersion("1");
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// uSDKManager is reached as a single instance that outlives this test object, so it is
		// stopped after every test.
		uSDKManager.getSingleInstance().stopSDK();
	}

	/** Starts the app and taps through the guide and the overlay onto the logged-out home. */
	private UnHomeActivity home() {
		return host.startThroughGuide();
	}

	/**
	 * Looks the view up on whatever host.current() returns at call time, so inside a runUntil
	 * condition each check reads the screen that is showing then.
	 */
	private String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	/**
	 * The splash must show the app name, hand off to GuideActivity and finish; the uSDK device
	 * list must fill, and the stored value must match the "1" from setUp. After the guide is
	 * tapped away, a second launch of home shows no dialog, which is the "once" in the test's
	 * name.
	 */
	@Test
	public void firstStartRunsTheSdkChecksTheVersionAndGuidesOnce() {
		ScreenSplash splash = host.launch(ScreenSplash.class, null);
		assertTrue(AppHost.texts(splash.getWindow().getDecorView()).contains(splash.getString(R.string.app_name)));
		assertTrue(host.runUntil(10000, () -> host.current() instanceof GuideActivity));
		assertTrue(splash.isFinishing());
		assertTrue(host.runUntil(10000, () -> !uSDKDeviceManager.getSingleInstance().getDeviceList().isEmpty()));
		// The first entry that GetSysString returns must equal the "1" that setUp gave
		// BackendServer.setAppVersion.
		assertEquals("1", SharedPreferencesUtil.GetSysString(host.app)[0]);
		assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().get(0).contains("点击任意处关闭"));

		// Leaves the guide; the home launched next must then open without the "点击任意处关闭" overlay.
		host.click("yindaoye1");
		host.launch(UnHomeActivity.class, null);
		host.run(200);
		assertTrue(host.current() instanceof UnHomeActivity);
		assertTrue(AppHost.dialogTexts().isEmpty());
	}

	@Test
	public void homeShowsTheWaterAroundThePositionAndItsMenus() {
		UnHomeActivity home = home();
		host.moveTo(120.38, 36.07, "青岛");
		// Waits on the progress text first; the other fields below are asserted without any
		// further waiting.
		assertTrue(host.runUntil(10000, () -> text(R.id.RoundProgressBartextid).equals("67%")));
		assertEquals("青岛", text(R.id.weizhi));
		assertEquals("18°C", text(R.id.wendu));
		assertEquals("海景花园", text(R.id.xiaoqumingcheng));
		assertEquals("85", text(R.id.shuru));
		assertEquals("少", text(R.id.water_quality));
		// The background is checked by the resource it was created from, here rec_1.
		assertEquals(R.drawable.rec_1, shadowOf(home.findViewById(R.id.TheBackgroundColor).getBackground()).getCreatedFromResId());

		host.click("iv_button");
		// The open state is a static flag on MyViewGroup; a negative scrollX means vg_main's
		// content has moved right to uncover the menu.
		assertTrue(MyViewGroup.isMenuOpned);
		assertTrue(home.findViewById(R.id.vg_main).getScrollX() < 0);
		host.click("iv_button");
		assertFalse(MyViewGroup.isMenuOpned);
		assertEquals(0, home.findViewById(R.id.vg_main).getScrollX());

		ListView menu = (ListView) home.findViewById(R.id.lv_menu);
		// Logged out, menu position 0 must not open a screen but ask the user to log in.
		menu.performItemClick(null, 0, 0);
		assertTrue(AppHost.dialogTexts().contains("请先登录"));
		menu.performItemClick(null, 2, 2);
		Intent about = shadowOf(host.app).peekNextStartedActivity();
		assertEquals(GuanyuActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("0", about.getStringExtra("activityguanyu"));
		// The intent was only peeked above, so it is consumed here to keep it out of later
		// started-activity checks.
		shadowOf(host.app).getNextStartedActivity();

		host.click("wenhao");
		assertTrue(AppHost.dialogTexts().get(0).startsWith("TDS"));
		host.click("yongshuixiaotieshibutton");
		assertTrue(AppHost.dialogTexts().contains("用水小贴士：选购净水器"));

		// Back goes straight to onKeyDown, and it must raise the exit confirmation.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(AppHost.dialogTexts().contains("是否确定退出？"));
	}

	@Test
	public void aNetworkChangeStartsNoLocationWhileItIsOff() {
		// Writes the guide and screen entries through SharedGuiUtil directly, instead of tapping
		// through the guide as home() does.
		SharedGuiUtil.SaveGuideString(host.app);
		SharedGuiUtil.SaveGuiString(host.app, "UnHomeActivity");
		host.launch(UnHomeActivity.class, null); // location "nolocation", as each start saves it
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.run(100);
		// The LocationManager shadow lists every listener registered for updates, so an empty list
		// means the broadcast registered none.
		assertTrue(shadowOf((LocationManager) host.app.getSystemService(android.content.Context.LOCATION_SERVICE))
				.getLocationUpdateListeners().isEmpty());
	}

	/**
	 * About opens from menu position 2, and the host leaves it and returns before the check. With
	 * "1" served, the check must report that the app is up to date. With "2" served, it must offer
	 * the update and download update.apk. The last intent in host.outside must then be an
	 * ACTION_VIEW intent for that file.
	 */
	@Test
	public void aboutChecksForUpdatesAndDownloadsANewerVersion() {
		UnHomeActivity home = home();
		((ListView) home.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
		host.run(100);
		assertTrue(host.current() instanceof GuanyuActivity);
		host.leaveAndReturn();

		host.click("jianchagenxin");
		assertTrue(host.runUntil(10000, () -> AppHost.dialogTexts().contains("当前应用已是最新版本")));
		host.run(200);
		// Dismissed dialogs stay in getShownDialogs, so only the dialogs still showing are
		// counted; the result dialog must be the only one left.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

		BackendServer.setAppVersion("2");
		host.click("jianchagenxin");
		assertTrue(host.runUntil(10000, () -> AppHost.dialogTexts().contains("发现新版本")));
		host.click("gengxinbutton");
		File apk = new File(host.app.getExternalFilesDir(null), "update.apk");
		// Waits until the download has written bytes to update.apk.
		assertTrue(host.runUntil(10000, () -> apk.length() > 0));
		assertTrue(host.runUntil(5000, () -> !AppHost.dialogTexts().contains("正在下载新版本")));
		// Takes the last intent that host.outside recorded, so any intent recorded after the
		// install one would break this check.
		Intent install = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}
}
