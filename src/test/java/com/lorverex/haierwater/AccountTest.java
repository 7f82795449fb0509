/*
 * Drives the account screens through AppHost, starting each test with fresh servers from StandIns
 * and a new host. Each test reaches the login screen through the guide, types into fields and taps
 * views by id name. It then runs the host until a screen, dialog or toast appears. Verification
 * codes are read back from the backend's SMS log endpoint, so a test can type the right code or
 * one that is certainly wrong. Accounts that a test only needs to exist are made directly through
 * the backend's register and verify requests.
 */
package com.lorverex.haierwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.uSDKManager;
import com.lorverex.constant.Constant;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Registration, login and password reset through the account screens, from the home's login button. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * A new host for each test, so its activity stack starts empty.
	 */
	AppHost host;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		Constant.isCountingActive = true; // a fresh start's value
		host = new AppHost();
	}

	@After
	public void tearDown() {
		uSDKManager.getSingleInstance().stopSDK();
	}

	/** Starts the app, passes the guide and the overlay, and taps the home's login button. */
	private void loginScreen() {
		// The guide is passed only when the app is not already on the logged-out home.
		if (!(host.current() instanceof UnHomeActivity)) {
			host.startThroughGuide();
		}
		host.click("loginbutton");
		assertTrue(host.current() instanceof Zhuce1);
	}

	private void type(int id, String text) {
		((EditText) host.current().findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	private boolean toast(String text) {
		// Waits up to 10 s of real time for exactly this text on the latest toast.
		return host.runUntil(10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Running 50 ms lets the click's dismissals and screen starts take effect before the next
		// check.
		host.run(50);
	}

	/** The latest code that the stand-in sent to the phone. */
	private static String code(String mobile) throws Exception {
		JSONArray codes = AppHost.backend("GET", "/_stub/sms/" + mobile, null, null).getJSONArray("codes");
		// The codes list grows with each send, so the last entry is the one the phone got most
		// recently.
		return codes.getString(codes.length() - 1);
	}

	private static String wrong(String code) {
		// Adds one to the first digit modulo 10, so "4821" becomes "5821" and "9xxx" becomes
		// "0xxx"; the result always differs from the code.
		return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
	}

	/** Makes an active account on the stand-in, as the register and verify requests do. */
	static void account(String mobile, String pwd) throws Exception {
		AppHost.backend("POST", "/commonapp/users/register", "{\"user\":{\"userBase\":{\"mobile\":\"" + mobile + "\"}},\"password\":\"" + pwd + "\"}", null);
		// Verifying with the latest code activates the account the register request just made.
		AppHost.backend("POST", "/commonapp/uvcs/" + code(mobile) + "/verify", "{\"loginName\":\"" + mobile + "\",\"validateScene\":\"1\"}", null);
	}

	@Test
	public void registerByPhone() throws Exception {
		loginScreen();
		host.click("zhucebutton");
		// Seven digits are too short, so the next step must fail with a toast and open no dialog.
		type(R.id.shoujihaoma, "1357001");
		type(R.id.mima, "123456");
		Dialog before = ShadowDialog.getLatestDialog();
		host.click("xiayibu");
		assertTrue(toast("您输入的账号密码有误"));
		assertSame(before, ShadowDialog.getLatestDialog());

		type(R.id.shoujihaoma, "13570000001");
		host.click("yonghuxieyi");
		assertTrue(host.current() instanceof Zhuce3);
		host.click("tongyi");
		assertTrue(host.current() instanceof Zhuce2);
		assertEquals("13570000001", text(R.id.shoujihaoma));
		host.click("xiayibu");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof Zhuce4));
		assertEquals("135****0001", text(R.id.id1));
		// The countdown must be in its fifties, and its button is disabled while it runs.
		assertTrue(host.runUntil(3000, () -> text(R.id.daojishi).matches("0'  5\\d\"")));
		assertFalse(host.current().findViewById(R.id.daojishi).isEnabled());

		String code = code("13570000001");
		type(R.id.yanzhengma, wrong(code));
		host.click("wanchengbutton");
		assertTrue(host.runUntil(10000, () -> AppHost.dialogTexts().contains("注册失败")));
		press(AlertDialog.BUTTON_NEGATIVE);
		String server = System.getProperty("haierwater.server");
		// Nothing listens on port 1, so the request fails; a fresh failure dialog must appear, not
		// the old one.
		System.setProperty("haierwater.server", "http://127.0.0.1:1"); // the request itself fails
		Dialog refused = ShadowDialog.getLatestDialog();
		host.click("wanchengbutton");
		assertTrue(host.runUntil(10000, () -> ShadowDialog.getLatestDialog() != refused && AppHost.dialogTexts().contains("注册失败")));
		press(AlertDialog.BUTTON_NEGATIVE);
		// The real server is restored before the correct code is sent.
		System.setProperty("haierwater.server", server);
		type(R.id.yanzhengma, code);
		host.click("wanchengbutton");
		assertTrue(host.runUntil(10000, () -> AppHost.dialogTexts().contains("注册成功")));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(host.current() instanceof ScreenSplash);
		assertEquals("用户已登录", SharedPreferencesUtil.GetOneString(host.app, "name0"));
		assertEquals("13570000001", SharedPreferencesUtil.GetOneString(host.app, "loginID"));

		// The new account must also leave a saved access token.
		assertTrue(host.runUntil(10000, () -> host.current() instanceof LoginIsNotBindingHomeActivity));
		assertFalse(SharedPreferencesUtil.GetAccessToken(host.app).isEmpty());
		host.launch(Zhuce2.class, null);
		type(R.id.shoujihaoma, "13570000001");
		type(R.id.mima, "123456");
		host.click("xiayibu");
		// Registering the same number again must be refused with a toast, and the screen must not
		// move on.
		assertTrue(toast("该用户已注册并激活"));
		assertTrue(host.current() instanceof Zhuce2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginRemembersThePasswordAndTheNextStartLogsInByItself() throws Exception {
		account("13570000002", "123456");
		loginScreen();
		type(R.id.yonghuming, "13570000002");
		type(R.id.mima, "654321");
		host.click("denglubutton");
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(toast("用户名或密码错误"));
		// The wrong password must close the progress dialog as well as showing the toast.
		assertFalse(spinner.isShowing());

		host.click("jizhumima");
		type(R.id.mima, "123456");
		host.click("denglubutton");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof LoginIsNotBindingHomeActivity));
		String token = SharedPreferencesUtil.GetAccessToken(host.app);
		// The remembered login leaves a 32-character token and a user id.
		assertEquals(32, token.length());
		assertTrue(SharedPreferencesUtil.GetUserId(host.app).length() > 0);
		assertEquals("记住密码", SharedPreferencesUtil.GetOneString(host.app, "jizhumima"));

		// A fresh splash must log in by itself and get a new token.
		ScreenSplash splash = host.launch(ScreenSplash.class, null);
		assertTrue(host.runUntil(10000, () -> splash.isFinishing() && host.current() instanceof LoginIsNotBindingHomeActivity));
		assertNotEquals(token, SharedPreferencesUtil.GetAccessToken(host.app));
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		account("13570000003", "123456");
		loginScreen();
		host.click("wangjimima");
		host.click("fanhui"); // back to the login screen, then there again
		host.click("wangjimima");
		type(R.id.shoujihaoma, "13570000003");
		host.click("xiayibu");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof Wangjimima2));
		assertEquals("135****0003", text(R.id.id1));
		type(R.id.yanzhengma, wrong(code("13570000003")));
		host.click("quedingbutton");
		assertTrue(host.runUntil(10000, () -> AppHost.dialogTexts().contains("手机验证失败")));
		press(AlertDialog.BUTTON_NEGATIVE);
		// Dismissing the failure dialog returns to the first reset screen, where the number is
		// typed again.
		assertTrue(host.current() instanceof Wangjimima1);

		type(R.id.shoujihaoma, "13570000003");
		host.click("xiayibu");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof Wangjimima2));
		type(R.id.yanzhengma, code("13570000003"));
		host.click("quedingbutton");
		assertTrue(host.runUntil(10000, () -> host.current() instanceof Wangjimima3));
		type(R.id.loginName, "13570000003");
		type(R.id.newmima, "abcdef");
		host.click("wancheng");
		// Saving the new password returns to the login screen with the success toast.
		assertTrue(host.runUntil(10000, () -> host.current() instanceof Zhuce1));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		type(R.id.yonghuming, "13570000003");
		type(R.id.mima, "abcdef");
		host.click("denglubutton");
		// Logging in with the new password proves the reset reached the backend.
		assertTrue(host.runUntil(10000, () -> host.current() instanceof LoginIsNotBindingHomeActivity));
		assertEquals("13570000003", SharedPreferencesUtil.GetOneString(host.app, "loginID"));
	}
}
