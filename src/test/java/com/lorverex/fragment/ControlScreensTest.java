/*
 * Drives the SDK screen (MainActivity) and each appliance control screen against DeviceServer
 * under Robolectric, waiting on the main looper until the screen or the SDK's view of the device
 * reaches each expected value. Each test first puts a starting attribute on DeviceServer, starts
 * the SDK and opens one screen with the device's MAC in the intent. It then checks the shown
 * value, makes a user input, waits until the SDK reports the written attribute back, and finally
 * changes a value on DeviceServer and waits for the screen and an alarm dialog. The controller and
 * screen fields carry the open screen from the helpers to the tests and to the teardown.
 */
package com.lorverex.fragment;

import static com.lorverex.haierwater.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.lorverex.haierwater.AppHost;
import com.lorverex.haierwater.IRSensorControlFragment;
import com.lorverex.haierwater.MainActivity;
import com.lorverex.haierwater.R;
import com.lorverex.util.SharedPreferencesUtil;
import com.milelia.horizontalwheel.HWheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;
import stubs.DeviceServer;

/**
 * The SDK screen (MainActivity) and the nine control screens, against the device server stand-in:
 * each screen logs in, shows the stand-in's values, sends a command that comes back, follows a
 * change made on the stand-in and shows its alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest {
	/**
	 * One MAC per appliance kind on DeviceServer; the tests below expect each to map to one
	 * control screen, and expect PURIFIER to have no screen of its own.
	 */
	static final String PURIFIER = "C89346000001", FRIDGE = "C89346000002", SAC = "C89346000003",
			WASHER = "C89346000004", EWH = "C89346000005", GWH = "C89346000006", OVEN = "C89346000007",
			WINE = "C89346000008", IR = "C89346000009", HEATING = "C8934600000A";
	/**
	 * The SDK's success code as a string, which the SDK screen also shows as a toast.
	 */
	static final String OK = uSDKErrorConst.RET_USDK_OK.getValue();

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open or by the tests themselves; the teardown closes it only when it is not null.
	 */
	ActivityController<? extends Activity> controller;
	Activity screen;

	@Before
	public void startStandIn() {
		// Runs before each test, so every test starts from DeviceServer's fresh attribute values.
		DeviceServer.start();
	}

	@After
	public void closeScreenAndStopSdk() {
		if (controller != null) {
			// Pause, stop and destroy follow the lifecycle order, so the screen can release its
			// subscriptions before the SDK stops.
			controller.pause().stop().destroy();
		}
		// Stopping the SDK after every test keeps the next test's startSDK from finding it already
		// running.
		uSDKManager.getSingleInstance().stopSDK();
	}

	/** Lets the main looper and the SDK run for millis. */
	static void idle(int millis) throws InterruptedException {
		// One pass per 20 ms, so 3000 gives 150 passes; any value below 20 runs no pass and
		// returns at once.
		for (int i = 0; i < millis / 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Counts the results (104) of the control screens' commands (key 1000) from now on. */
	static int[] commandResults(String mac) {
		// A one-element array lets the anonymous handler add to a count that the caller also
		// holds.
		int[] results = { 0 };
		// The handler is bound to the main looper, so the count only grows while a test idles that
		// looper; the subscription is never removed and keeps counting until the SDK stops.
		uSDKNotificationCenter.defaultCenter().subscribeDevice(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only message 104 whose map holds key 1000 adds one; any other message adds zero.
				results[0] += msg.what == 104 && ((Map<?, ?>) msg.obj).containsKey(1000) ? 1 : 0;
			}
		}, Arrays.asList(mac));
		return results;
	}

	/** The attribute as the SDK last heard it from the stand-in. */
	static String attr(String mac, String name) {
		uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac);
		// Null when the SDK does not know the MAC yet or has not heard that attribute; callers
		// compare with "x".equals(attr(...)), so null just means not yet.
		Object attr = device == null ? null : device.getAttributeMap().get(name);
		return attr == null ? null : ((uSDKDeviceAttribute) attr).getAttrvalue();
	}

	/** Sets one attribute on the stand-in, starts the SDK as the app does, opens cls on mac. */
	void open(Class<? extends Activity> cls, String mac, String name, String value) throws InterruptedException {
		// Set before the SDK starts, so the first report the screen receives already carries the
		// value.
		DeviceServer.setAttribute(mac, name, value);
		assertEquals(uSDKErrorConst.RET_USDK_OK, uSDKManager.getSingleInstance().startSDK(app));
		// The screen is built only once the SDK knows the device, so its setup finds the device by
		// the MAC in the intent.
		until(() -> uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac) != null);
		// setup() runs create, start and resume, so the screen is visible and subscribed when this
		// returns.
		controller = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("key_BUNDLE_DEVICE", mac)).setup();
		screen = controller.get();
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	void shows(int id, String text) throws InterruptedException {
		// Waits through until, so the screen has up to its 10 s to show the text, and the test
		// fails if it never does.
		until(() -> text.equals(text(id)));
	}

	/** The user lets go of the seek bar at progress. */
	void seek(int id, int progress) {
		SeekBar bar = (SeekBar) screen.findViewById(id);
		// setProgress alone does not count as the user letting go; the stop-tracking call that
		// follows is what makes the screen react.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	void click(int id) {
		screen.findViewById(id).performClick();
	}

	boolean enabled(int id) {
		return screen.findViewById(id).isEnabled();
	}

	/** Changes an attribute on the stand-in, waits until the screen shows it, raises an alarm. */
	void followsStandIn(String mac, String name, String value, BooleanSupplier shown) throws InterruptedException {
		DeviceServer.setAttribute(mac, name, value);
		until(shown);
		// Alarms are raised for every device except HEATING.
		if (!HEATING.equals(mac)) {
			// The alarm text includes the MAC, so the wait below cannot match an alert left over
			// from another device.
			DeviceServer.raiseAlarm(mac, "A" + mac);
			until(() -> {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage().toString().contains("A" + mac);
			});
		}
	}

	/** Draws the screen twice, as a phone redraws it; the wheel still shows item. */
	void redraws(int wheel, int item) {
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's size, so the screen has already been laid out by
		// setup.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		root.draw(canvas);
		// A second draw is needed because a draw can move the wheel; the assert below checks that
		// neither draw did.
		root.draw(canvas);
		assertEquals(item, ((HWheelView) screen.findViewById(wheel)).getCurrentItem());
	}

	@Test
	public void electricWaterHeater() throws Exception {
		// DeviceServer reports 45 on 60f003, and the screen is expected to show it as 45℃.
		open(EWHControlFragment.class, EWH, "60f003", "45");
		shows(R.id.tv_local_temp, "45℃");
		((HWheelView) screen.findViewById(R.id.sp_running_mode)).setCurrentItem(1, false, true);
		// Choosing wheel item 1 is expected to write 30f0Mb to 20f006, which the SDK then hears
		// back.
		until(() -> "30f0Mb".equals(attr(EWH, "20f006")));
		// a booking temperature goes with the cycle that the device reports
		seek(R.id.tv_bespoke_temp_set2, 5);
		// Progress 5 on the booking slider is expected to come back as 40; the cycle attribute
		// 20f00I is read only after that, so both come from the same report.
		until(() -> "40".equals(attr(EWH, "20f00B")));
		assertEquals("30f0R1", attr(EWH, "20f00I"));
		followsStandIn(EWH, "60f003", "47", () -> text(R.id.tv_local_temp).equals("47℃"));
		// After the mode was set and a report was followed, item 1 must still be on the wheel.
		redraws(R.id.sp_running_mode, 1);
	}

	@Test
	public void gasWaterHeater() throws Exception {
		open(GWHControlFragment.class, GWH, "20f002", "44");
		shows(R.id.tv_temp_level, "44℃");
		// Progress 10 is expected to arrive as 45, so the shown level then changes from 44 to 45.
		seek(R.id.sk_temp_set, 10);
		until(() -> "45".equals(attr(GWH, "20f002")));
		shows(R.id.tv_temp_level, "45℃");
		// Progress 8 is expected as 43. The reported 40 then puts the bath slider at 5, so both
		// directions use an offset of 35.
		seek(R.id.sk_bath_temp, 8);
		until(() -> "43".equals(attr(GWH, "20f00m")));
		followsStandIn(GWH, "20f00m", "40", () -> text(R.id.tv_bath_level).equals("40℃"));
		// the reports keep the sliders where the values put them
		assertEquals(10, ((SeekBar) screen.findViewById(R.id.sk_temp_set)).getProgress());
		assertEquals(5, ((SeekBar) screen.findViewById(R.id.sk_bath_temp)).getProgress());
	}

	@Test
	public void washingMachine() throws Exception {
		// An empty 20g00a before startup leaves modes 2 and 3 unlocked, so the screen opens with
		// mode 3 enabled.
		DeviceServer.setAttribute(WASHER, "20g00a", "");
		open(WashingControlFragment.class, WASHER, "20g00d", "30g001");
		// The wait requires both conditions together: mode 3's on button enabled and mode 1's on
		// button disabled.
		until(() -> enabled(R.id.btn_mode3_on) && !enabled(R.id.btn_mode1_on));
		// 20g00a set on the stand-in locks modes 2 and 3
		click(R.id.btn_mode1_off);
		until(() -> "20g00a".equals(attr(WASHER, "20g00a")) && !enabled(R.id.btn_mode3_on));
		// message 102: the device's status
		DeviceServer.setOnline(WASHER, false);
		// Going offline on DeviceServer must reach the screen as a status message and show this
		// toast.
		until(() -> "当前的设备装备:设备离线".equals(ShadowToast.getTextOfLatestToast()));
		DeviceServer.setOnline(WASHER, true);
		// Clearing 20g00a again unlocks mode 3, which is the change this follow waits on.
		followsStandIn(WASHER, "20g00a", "", () -> enabled(R.id.btn_mode3_on));
		click(R.id.btn_mode5_off);
		// The mode 5 button is expected to write 100 to 20g02t.
		until(() -> "100".equals(attr(WASHER, "20g02t")));
		// the application's handler tells the result of leaving the device
		click(R.id.btn_device_loginout);
		until(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void oven() throws Exception {
		// with no input the open screen sends nothing, as a phone's spinners select, also where
		// the refresh moves a spinner to the device's mode
		DeviceServer.setAttribute(OVEN, "20v00e", "30v0Mf");
		// Counting starts before the screen opens, so any command sent during setup or by the
		// first refresh is counted.
		int[] results = commandResults(OVEN);
		open(OvenControlFragment.class, OVEN, "20v001", "20v001");
		shows(R.id.oven_time_set, "00:30");
		// Three seconds give a spinner selection or a refresh time to send anything; the count
		// must stay zero.
		idle(3000);
		assertEquals(0, results[0]);
		click(R.id.light_switch);
		// The light switch is expected to write its own attribute name as the value.
		until(() -> "20v009".equals(attr(OVEN, "20v009")));
		followsStandIn(OVEN, "20v00g", "200", () -> text(R.id.oven_temp_level).equals("200℃"));
	}

	@Test
	public void wineCabinet() throws Exception {
		// Counting starts before the screen opens, so a command caused by the first report would
		// be caught.
		int[] results = commandResults(WINE);
		open(GradeWineControlFragment.class, WINE, "60o00a", "61");
		shows(R.id.tv_humidity_up, "61%");
		idle(1000); // the report turns the Celsius switch on and sends nothing back
		assertEquals(0, results[0]);
		// Progress 3 is sent as 3 and shown as 8℃, so the display is 5 above the value sent.
		seek(R.id.sk_temp_up, 3);
		until(() -> "3".equals(attr(WINE, "20o008")));
		shows(R.id.tv_temp_up_level, "8℃");
		followsStandIn(WINE, "60o00b", "63", () -> text(R.id.tv_humidity_down).equals("63%"));
	}

	@Test
	public void fridge() throws Exception {
		// The door state is set before startup, so the screen's first report decides which of the
		// in and out buttons is enabled.
		DeviceServer.setAttribute(FRIDGE, "20d005", "20d015");
		open(FridgeControlFragment.class, FRIDGE, "60d008", "4");
		shows(R.id.tv_cold_storage_temp, "4℃");
		// Progress 2 is expected to write 30d0U2 and show 3℃.
		seek(R.id.sk_cold_storge, 2);
		until(() -> "30d0U2".equals(attr(FRIDGE, "20d002")));
		shows(R.id.tv_cold_storage_level, "3℃");
		// mode 1 is out, so only "in" is enabled; after "in" the device's reply leaves only "out"
		until(() -> enabled(R.id.btn_fridge1_in) && !enabled(R.id.btn_fridge1_out));
		click(R.id.btn_fridge1_in);
		until(() -> "20d005".equals(attr(FRIDGE, "20d005")));
		// Half a second lets the reply to "in" reach the screen before the buttons are checked
		// without waiting.
		idle(500);
		assertTrue(!enabled(R.id.btn_fridge1_in) && enabled(R.id.btn_fridge1_out));
		followsStandIn(FRIDGE, "60d009", "-20", () -> text(R.id.tv_freeze_temp).equals("-20℃"));
	}

	@Test
	public void heating() throws Exception {
		// DeviceServer reports 60 on 20u004, which the screen shows on the mode 3 label.
		open(HeatingControlFragment.class, HEATING, "20u004", "60");
		shows(R.id.tv_mode3_temp, "60℃");
		click(R.id.tv_time_set);
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.wheel_hour)).setCurrentItem(9);
		((WheelView) picker.findViewById(R.id.wheel_mins)).setCurrentItem(45);
		// Hour item 9 and minute item 45 are expected to be sent zero-padded as 09:45.
		picker.findViewById(R.id.btn_dialog_submit).performClick();
		until(() -> "09:45".equals(attr(HEATING, "20u00a")));
		shows(R.id.tv_time_set, "09:45");
		followsStandIn(HEATING, "20u005", "50", () -> text(R.id.tv_mode5_temp).equals("50℃"));
	}

	@Test
	public void splitAirConditioner() throws Exception {
		// With this mode set before startup, the first report turns the heat switch on; the count
		// below proves nothing is sent back.
		DeviceServer.setAttribute(SAC, "20e010", "30e002");
		int[] results = commandResults(SAC);
		open(SAConditionerControlFragment.class, SAC, "60e003", "28");
		shows(R.id.tv_local_temp, "28℃");
		idle(1000); // the report turns the heat switch on and sends nothing back
		assertEquals(0, results[0]);
		// Progress 8 is expected as 24 and shown as 24℃, an offset of 16.
		seek(R.id.sk_temp_set, 8);
		until(() -> "24".equals(attr(SAC, "20e002")));
		shows(R.id.tv_temp_level, "24℃");
		((HWheelView) screen.findViewById(R.id.wv_wind_set)).setCurrentItem(1, false, true);
		// Wind item 1 is expected to write 30e0W3.
		until(() -> "30e0W3".equals(attr(SAC, "20e004")));
		followsStandIn(SAC, "60e00h", "56", () -> text(R.id.tv_local_humidity).equals("56%"));
		redraws(R.id.wv_wind_set, 1);
	}

	@Test
	public void infraredSensor() throws Exception {
		// DeviceServer reports 555 on 60w001, and the screen is expected to show 25℃.
		open(IRSensorControlFragment.class, IR, "60w001", "555");
		shows(R.id.ir_temp_level, "25℃");
		click(R.id.btn_ir_study_on);
		until(() -> "20w00i".equals(attr(IR, "20w00i")));
		followsStandIn(IR, "60w002", "600", () -> text(R.id.ir_humidity_level).equals("60%"));
	}

	/** A MAC that the SDK doesn't know leaves the device unset; the time buttons still open their picker. */
	@Test
	public void timePickersOpenWithoutTheirDevice() throws Exception {
		// Both screens are opened on a MAC that the SDK has never heard of, and without starting
		// the SDK.
		for (Class<? extends Activity> cls : Arrays.asList(OvenControlFragment.class, EWHControlFragment.class)) {
			controller = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("key_BUNDLE_DEVICE", "C893460000FF")).setup();
			screen = controller.get();
			until(() -> screen.findViewById(R.id.layout_wh_root).getVisibility() == View.VISIBLE);
			click(cls == OvenControlFragment.class ? R.id.oven_time_set : R.id.tv_time_set);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// Each screen is closed inside the loop before the next one opens.
			controller.pause().stop().destroy();
		}
		// The last screen is already destroyed, so clearing the field keeps the teardown from
		// destroying it a second time.
		controller = null;
	}

	/** The SDK screen, started through its start button, once the stand-in's devices are in. */
	MainActivity sdkScreen() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		screen = controller.get();
		// The start button starts the SDK; the wait then needs both nine rows and the success
		// toast.
		click(R.id.buttonid1);
		until(() -> list().getCount() >= 9 && OK.equals(ShadowToast.getTextOfLatestToast()));
		return (MainActivity) screen;
	}

	ListView list() {
		return (ListView) screen.findViewById(R.id.lv_device_list);
	}

	@Test
	public void sdkScreenListsTheAppliancesAndATapOpensTheirScreen() throws Exception {
		MainActivity main = sdkScreen();
		Map<String, Class<?>> screens = new HashMap<String, Class<?>>();
		screens.put(FRIDGE, FridgeControlFragment.class);
		screens.put(SAC, SAConditionerControlFragment.class);
		screens.put(WASHER, WashingControlFragment.class);
		screens.put(EWH, EWHControlFragment.class);
		screens.put(GWH, GWHControlFragment.class);
		screens.put(OVEN, OvenControlFragment.class);
		screens.put(WINE, GradeWineControlFragment.class);
		screens.put(IR, IRSensorControlFragment.class);
		screens.put(HEATING, HeatingControlFragment.class);
		ListView list = list();
		// Every row must start with the loopback host and its own MAC.
		for (int i = 0; i < list.getCount(); i++) {
			String mac = ((uSDKDevice) list.getItemAtPosition(i)).getDeviceMac();
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_device_name);
			assertTrue(row.getText().toString().startsWith("127.0.0.1|" + mac + "|"));
			// Tapping a row whose MAC is in the map must start that MAC's screen with the MAC as
			// an extra.
			list.performItemClick(null, i, i);
			Intent next = shadowOf(main).getNextStartedActivity();
			// remove() makes a second row with the same MAC fail, and the map empties only once
			// each of the nine is seen.
			Class<?> expected = screens.remove(mac);
			// A MAC missing from the map must be PURIFIER, and then no screen may start, so next
			// is null.
			assertEquals(mac, expected == null ? PURIFIER : next.getStringExtra("key_BUNDLE_DEVICE"));
			assertEquals(expected == null ? null : expected.getName(), next == null ? null : next.getComponent().getClassName());
		}
		assertTrue(screens.isEmpty());
		// The stop button must empty the list.
		click(R.id.buttonid2);
		until(() -> list().getCount() == 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sdkScreenButtonsListApsConfigureAndLogInRemotely() throws Exception {
		// The backend server's address is put where AppHost.backend and the app read the server.
		System.setProperty("haierwater.server", BackendServer.start(0));
		sdkScreen();
		click(R.id.buttonid8);
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog aps = ShadowDialog.getLatestDialog();
		ListView apList = (ListView) aps.findViewById(android.R.id.list);
		// Two access points are expected; the first row reads home-wifi.
		assertEquals(2, apList.getCount());
		TextView first = (TextView) apList.getAdapter().getView(0, null, apList).findViewById(R.id.tv_device_name);
		assertEquals("home-wifi", first.getText().toString());
		// A short idle lets the list lay out its children before their lines and bounds are
		// measured.
		idle(100);
		for (int i = 0; i < 2; i++) { // each AP in full, on one line
			assertEquals(1, ((TextView) apList.getChildAt(i).findViewById(R.id.tv_device_name)).getLineCount());
			assertTrue(apList.getChildAt(i).getBottom() <= apList.getHeight());
		}
		apList.performItemClick(null, 0, 0);
		// Tapping an access point must close the list dialog.
		assertFalse(aps.isShowing());

		click(R.id.buttonid6);
		AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
		// The password dialog is titled with the access point chosen above.
		assertEquals("home-wifi", shadowOf(password).getTitle().toString());
		((EditText) shadowOf(password).getView()).setText("12345678");
		// Clearing the old success toast lets the wait below see only the result of configuring.
		ShadowToast.reset();
		password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> OK.equals(ShadowToast.getTextOfLatestToast()) && uSDKDeviceManager.getSingleInstance().getDeviceByMac(PURIFIER) != null);
		// The configured purifier joins the nine devices, bringing the list to ten rows.
		until(() -> list().getCount() == 10);

		// remote login: refused with no account logged in, done after a login
		ShadowToast.reset();
		click(R.id.buttonid5);
		// With no saved token the remote login must fail with the not-authorized code.
		until(() -> uSDKErrorConst.RET_USDK_CLIEN_NOT_AUTH_ERR.getValue().equals(ShadowToast.getTextOfLatestToast()));
		// The login goes straight to the backend; its token and user id are then saved where the
		// app looks for them.
		JSONObject login = AppHost.backend("POST", "/commonapp/users/login", "{\"loginName\":\"13900000002\",\"password\":\"123456\"}", null);
		SharedPreferencesUtil.SaveAccessToken(app, login.getString("accessToken"));
		SharedPreferencesUtil.SaveUserId(app, login.getString("userId"));
		ShadowToast.reset();
		click(R.id.buttonid5);
		until(() -> OK.equals(ShadowToast.getTextOfLatestToast()));
	}
}
