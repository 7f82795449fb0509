package com.lorverex.http;

import static com.lorverex.http.HttpClientsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lorverex.constant.Constant;
import com.lorverex.haierwater.HomeActivity;
import com.lorverex.haierwater.LoginIsNotBindingHomeActivity;
import com.lorverex.haierwater.ScreenSplash;
import com.lorverex.haierwater.Wangjimima1;
import com.lorverex.haierwater.Wangjimima2;
import com.lorverex.haierwater.Wangjimima3;
import com.lorverex.haierwater.Zhuce1;
import com.lorverex.haierwater.Zhuce2;
import com.lorverex.haierwater.Zhuce4;
import com.lorverex.util.SharedPreferencesUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;

/**
 * The account, device, version and weather jobs, through the clients that route to screens and
 * broadcast (they compile once the Start, Device SDK and Logged-in homes issues have landed).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAccountJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private String server;

	@Before
	public void pointAtStandIn() throws Exception {
		server = BackendServer.start(0);
		System.setProperty("haierwater.server", server);
	}

	private JSONObject stub(String path, String token) throws Exception {
		URLConnection c = new URL(server + path).openConnection();
		c.setRequestProperty("accessToken", token);
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private String lastCode(String mobile) throws Exception {
		JSONArray codes = stub("/_stub/sms/" + mobile, "").getJSONArray("codes");
		return codes.getString(codes.length() - 1);
	}

	private boolean sent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private Intent started(Activity activity, Class<?> screen) throws Exception {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private void register(String mobile, String toast) throws Exception {
		shadowOf(app).clearBroadcastIntents();
		ShadowToast.reset();
		HaierWaterPurifierClient.SignUpPost(Robolectric.buildActivity(Zhuce2.class).get(), "123456", mobile);
		await(() -> sent("com.lorverex.haierwater.closeregdialog"));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	private Zhuce1 login(String mobile, String pwd) throws Exception {
		Zhuce1 zhuce1 = Robolectric.buildActivity(Zhuce1.class).get();
		HaierWaterPurifierGetUserDeviceClient.context = zhuce1;
		HaierWaterPurifierLoginClient.SignUpPost(zhuce1, mobile, pwd, 1, true, new AlertDialog.Builder(zhuce1).create());
		return zhuce1;
	}

	@Test
	public void registerGivesItsBroadcastForNewInactiveAndActive() throws Exception {
		register("13700000001", "验证码短信已经发送");
		assertEquals(6, lastCode("13700000001").length());
		register("13700000001", "该用户未激活，请点击重新发送，重新获取激活码");
		assertFalse(Constant.isCountingActive);
		register("13900000001", "该用户已注册并激活");
	}

	@Test
	public void verifyThenLoginSavesTokenAndFollowsWithProfileAndDevices() throws Exception {
		register("13700000002", "验证码短信已经发送");
		Zhuce4 zhuce4 = Robolectric.buildActivity(Zhuce4.class).get();
		HaierWaterPurifierCaptchaValidationClient.SignUpPost(zhuce4, "13700000002", "123456", lastCode("13700000002"));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started(zhuce4, ScreenSplash.class);

		ShadowToast.reset();
		login("13700000002", "wrong");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		Zhuce1 zhuce1 = login("13700000002", "123456");
		started(zhuce1, LoginIsNotBindingHomeActivity.class);
		assertEquals(32, SharedPreferencesUtil.GetAccessToken(app).length());
		assertEquals("13700000002", SharedPreferencesUtil.GetUserPhone(app));
		assertEquals("未锁定", SharedPreferencesUtil.GetOneString(app, "name3"));
		assertEquals("非新手登录", SharedPreferencesUtil.GetGuideString(app));
	}

	@Test
	public void forgottenPasswordCodeVerifyAndReset() throws Exception {
		Wangjimima1 w1 = Robolectric.buildActivity(Wangjimima1.class).get();
		HaierWaterPurifierGetVerificationCodeAgainClient.SignUpPost(w1, "13900000001", "2", "2");
		started(w1, Wangjimima2.class);

		Wangjimima2 w2 = Robolectric.buildActivity(Wangjimima2.class).get();
		PassWordCaptchaValidationClient.SignUpPost(w2, "13900000001", null, "wrong");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("手机验证失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		PassWordCaptchaValidationClient.SignUpPost(w2, "13900000001", null, lastCode("13900000001"));
		started(w2, Wangjimima3.class);

		Wangjimima3 w3 = Robolectric.buildActivity(Wangjimima3.class).get();
		ResetUserPasswordClient.SignUpPost(w3, "13900000001", "654321", null);
		started(w3, Zhuce1.class);
		assertTrue(sent("com.lorverex.haierwater.modifypswsuccess"));
		ResetUserPasswordClient.SignUpPost(w3, "13900000001", "123456", null);
		await(() -> sent("com.lorverex.haierwater.modifypswfailed"));
	}

	@Test
	public void bindLocateListRenameAndUnbind() throws Exception {
		Zhuce1 zhuce1 = login("13900000002", "123456");
		started(zhuce1, LoginIsNotBindingHomeActivity.class);
		String token = SharedPreferencesUtil.GetAccessToken(app);
		SharedPreferencesUtil.SaveDeviceMac(app, "0007A8B0C0FF");
		SharedPreferencesUtil.SaveLatitudeAndLongitude(app, "120.38", "36.07");
		HaierWaterPurifierBindDeviceClient.SignUpPost(app, "我的净水器", "示例", "WP-200");
		started(zhuce1, HomeActivity.class);
		assertEquals("已锁定", SharedPreferencesUtil.GetOneString(app, "name3"));
		assertEquals("我的净水器", SharedPreferencesUtil.GetchanpinOneString(app, "nicheng"));
		assertTrue(sent("com.lorverex.haierwater.usdkremotelogin"));
		assertEquals("36.07", stub("/commonapp/devices/0007A8B0C0FF", token)
				.getJSONObject("device").getJSONObject("location").getString("latitude"));

		HttpClientsTest.Reply reply = new HttpClientsTest.Reply();
		RenameDeviceClient.RenameDevice(app, "厨房", reply);
		assertEquals("00000", reply.await().getString("retCode"));
		assertEquals("厨房", stub("/commonapp/users/10002/devices", token).getJSONArray("devices").getJSONObject(0).getString("name"));

		UnbindDeviceClient.SignUpPost(app);
		await(() -> sent("com.lorverex.haierwater.unbindsuccess"));
		assertEquals(0, stub("/commonapp/users/10002/devices", token).getJSONArray("devices").length());
	}

	@Test
	public void versionCheckBroadcastsAndSavesVersionAndPath() throws Exception {
		BackendServer.setAppVersion("7");
		HaierWaterPurifierTheSystemUpgradeClient.SignUpPost(app);
		await(() -> sent("com.lorverex.haierwater.remoteversioncode"));
		assertEquals("7", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
				.getStringExtra("remoteVersionCode"));
		assertEquals("7", SharedPreferencesUtil.GetSysString(app)[0]);
		assertTrue(SharedPreferencesUtil.GetSysString(app)[1].startsWith(server + "/"));
		BackendServer.setAppVersion("1");
	}

	@Test
	public void weatherIsBroadcast() throws Exception {
		HaierWaterPurifierGetWeatherClient.getWeather(app, "120.4", "36.1");
		await(() -> sent("com.lorverex.haierwater.weatherInfo"));
		Intent weather = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("18", weather.getStringExtra("temp"));
		assertEquals("晴", weather.getStringExtra("weather"));
	}
}
