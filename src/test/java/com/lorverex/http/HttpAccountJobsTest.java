/*
 * Robolectric tests that call the account HTTP clients directly and wait for the broadcasts they
 * send. Before each test, BackendServer's URL is put into the system property haierwater.server.
 * register clears the recorded broadcasts and toasts, posts a sign-up, waits for the
 * closeregdialog broadcast and then compares the latest toast.
 */
package com.lorverex.http;

import static com.lorverex.haierwater.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorverex.constant.Constant;
import com.lorverex.haierwater.Wangjimima3;
import com.lorverex.haierwater.Zhuce2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;

/**
 * The account branches that no screen test takes, through the clients that broadcast them: an
 * account registered again before it is active, and a password reset that the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAccountJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void pointAtStandIn() throws Exception {
		System.setProperty("haierwater.server", BackendServer.start(0));
	}

	/**
	 * Scans every broadcast that Robolectric recorded for the application since the last clear,
	 * matching on the action only.
	 */
	private boolean sent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private void register(String mobile, String toast) throws Exception {
		// Clearing both first means sent and getTextOfLatestToast see only what this sign-up
		// produced.
		shadowOf(app).clearBroadcastIntents();
		ShadowToast.reset();
		HaierWaterPurifierClient.SignUpPost(Robolectric.buildActivity(Zhuce2.class).get(), "123456", mobile);
		until(() -> sent("com.lorverex.haierwater.closeregdialog"));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The first sign-up creates an inactive account and issues a code. The second, for the same
	 * mobile before any verification, must get the not-activated toast and leave
	 * Constant.isCountingActive false.
	 */
	@Test
	public void registeringAgainBeforeActivationAsksToResendTheCode() throws Exception {
		register("13700000001", "验证码短信已经发送");
		register("13700000001", "该用户未激活，请点击重新发送，重新获取激活码");
		assertFalse(Constant.isCountingActive);
	}

	@Test
	public void resetWithoutAVerifiedCodeIsRefused() throws Exception {
		// No code has been issued or verified for 13900000001, so BackendServer refuses the reset,
		// and the client must broadcast modifypswfailed.
		ResetUserPasswordClient.SignUpPost(Robolectric.buildActivity(Wangjimima3.class).get(), "13900000001", "654321", null);
		until(() -> sent("com.lorverex.haierwater.modifypswfailed"));
	}
}
