package com.lorverex.http;

import static com.lorverex.haierwater.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorverex.publichttp.HaierWaterPurifierHTTPpublicConnection;
import com.lorverex.sdk.http.HttpTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.BackendServer;

/** HttpTool and HaierWaterPurifierHTTPConnection against the backend stand-in, and a server that is down. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Records each callback; the connection must call it once, on the main looper. */
	static class Reply implements HaierWaterPurifierHTTPConnection.CallbackListener,
			HaierWaterPurifierHTTPpublicConnection.CallbackListener {
		final List<String> results = new ArrayList<String>();

		public void callBack(String result, String second) {
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			results.add(result);
		}
	}

	@Before
	public void pointAtStandIn() throws Exception {
		System.setProperty("haierwater.server", BackendServer.start(0));
	}

	@Test
	public void httpToolPostsItsJsonAsUtf8() throws Exception {
		assertTrue(HttpTool.doPost(System.getProperty("haierwater.server") + "/wtpurifer/app/x/feedback",
				"{\"feedback\":{\"title\":\"滤芯\"}}", app) != null);
		assertEquals("\"滤芯\"", BackendServer.feedbacks.get(BackendServer.feedbacks.size() - 1).get("title").toString());
	}

	@Test
	public void downServerGivesFailOnce() throws Exception {
		System.setProperty("haierwater.server", "http://127.0.0.1:1");
		Reply reply = new Reply();
		HaierWaterPurifierCityClient.obtainCities(app, reply, "");
		until(() -> !reply.results.isEmpty());
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[fail]", reply.results.toString());
	}
}
