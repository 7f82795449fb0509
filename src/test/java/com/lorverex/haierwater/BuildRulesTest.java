/*
 * Checks single helpers directly against Robolectric's application, with no screens and no
 * servers: the preference reset after logout, the version name, the client id's shape and its
 * fallback, picking a device from the backend's device list, and mapping SDK error numbers to
 * constants. Each test sets up its own input and reads the result back through the same helper
 * class.
 */
package com.lorverex.haierwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.model.ErrorCodeMapper;
import com.lorverex.jsonutil.DeviceEntry;
import com.lorverex.jsonutil.JsonHandler;
import com.lorverex.update.GetVersionCode;
import com.lorverex.util.CreateClientId;
import com.lorverex.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The rules that the build's first classes carry. */
@RunWith(RobolectricTestRunner.class)
public class BuildRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void loginStateResetsToLoggedOut() {
		// A logged-in state with a token is stored first, so the reset has values to undo.
		SharedPreferencesUtil.SaveOneString(app, "name0", "用户已登录");
		SharedPreferencesUtil.SaveAccessToken(app, "t1");
		// Clears the token to "" and sets name0 and name2 to their logged-out and unbound texts.
		SharedPreferencesUtil.SaveString(app);
		assertEquals("", SharedPreferencesUtil.GetAccessToken(app)); // the token that requests send
		assertEquals("用户未登录", SharedPreferencesUtil.GetOneString(app, "name0"));
		assertEquals("未绑定", SharedPreferencesUtil.GetOneString(app, "name2"));
	}

	@Test
	public void versionNameIsTheAppsOwn() {
		assertEquals("1.0", GetVersionCode.getAppVersionName(app));
	}

	@Test
	public void clientIdFromThePhoneIsKeptAndAnotherLengthFallsBack() {
		// The permission lets getClientId read the phone's id; the saved id is 28 characters: 15,
		// then '-' at index 15, then 12 more.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		CreateClientId.getClientId(app);
		String saved = SharedPreferencesUtil.getClientId(app);
		assertEquals(28, saved.length());
		assertEquals('-', saved.charAt(15));

		// "short-id" has 8 characters, not 28, so reading it back gives the fallback with the same
		// shape: 15 zeros, a dash and 12 zeros.
		SharedPreferencesUtil.saveClientId(app, "short-id");
		assertEquals("000000000000000-000000000000", SharedPreferencesUtil.getClientId(app));
	}

	@Test
	public void deviceListGivesTheFirstDeviceWithAMac() {
		String device = "\"name\":\"%s\",\"status\":{\"online\":true},\"type\":{\"typeIdentifier\":\"t1\"},"
				+ "\"version\":{\"smartlink\":{\"smartLinkSoftwareVersion\":\"1.0\",\"smartLinkPlatform\":\"p\"}},"
				+ "\"attrs\":{\"brand\":\"b\",\"model\":\"m\"}";
		// The first device has an empty MAC and is passed over, and the third is never reached, so
		// the entry must be the second device.
		String reply = "{\"retCode\":\"00000\",\"devices\":["
				+ "{\"id\":\"1\",\"mac\":\"\"," + String.format(device, "none") + "},"
				+ "{\"id\":\"2\",\"mac\":\"AABBCC\"," + String.format(device, "first") + "},"
				+ "{\"id\":\"3\",\"mac\":\"DDEEFF\"," + String.format(device, "second") + "}]}";
		DeviceEntry entry = JsonHandler.deviceJsonHandler(reply);
		assertEquals("AABBCC", entry.getMac());
		assertEquals("first", entry.getName());
		assertEquals("t1", entry.getTypeId());

		// A reply with retCode 22100 and no device list gives null instead of an entry.
		assertNull(JsonHandler.deviceJsonHandler("{\"retCode\":\"22100\"}"));
	}

	@Test
	public void errnoMapsToItsConstantAndUnknownToOther() {
		// Error number 0 maps to OK and 40004 to the timeout constant; an unlisted number such as
		// -1 falls to OTHER.
		assertEquals(uSDKErrorConst.RET_USDK_OK, ErrorCodeMapper.toErrorConst(0));
		assertEquals(uSDKErrorConst.RET_USDK_TIMEOUT_ERR, ErrorCodeMapper.toErrorConst(40004));
		assertEquals(uSDKErrorConst.RET_USDK_OTHER, ErrorCodeMapper.toErrorConst(-1));
	}
}
