package com.lorverex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorverex.publichttp.HaierWaterPurifierHTTPpublicConnection;
import com.lorverex.publichttp.HaierWaterPurifierLocationsClient;
import com.lorverex.publichttp.RealTimeWeatherClient;
import com.lorverex.sdk.http.HttpTool;
import com.lorverex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.BackendServer;

/** The clients that take a callback, through HaierWaterPurifierHTTPConnection against the backend stand-in. */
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

		JSONObject await() throws Exception {
			HttpClientsTest.await(() -> !results.isEmpty());
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, results.size());
			return new JSONObject(results.remove(0));
		}
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Before
	public void pointAtStandIn() throws Exception {
		System.setProperty("haierwater.server", BackendServer.start(0));
	}

	@Test
	public void feedbackIsStoredInChinese() throws Exception {
		Reply reply = new Reply();
		HaierWaterPurifierFeedbackClient.SignUpPost(app, "水质", "出水有异味", reply);
		assertEquals("00000", reply.await().getString("retCode"));
		JSONObject stored = new JSONObject(BackendServer.feedbacks.get(BackendServer.feedbacks.size() - 1).toString());
		assertEquals("出水有异味", stored.getString("content"));

		// HttpTool.doPost sends its JSON as UTF-8 too
		assertTrue(HttpTool.doPost(System.getProperty("haierwater.server") + "/wtpurifer/app/x/feedback",
				"{\"feedback\":{\"title\":\"滤芯\"}}", app) != null);
		assertEquals("\"滤芯\"", BackendServer.feedbacks.get(BackendServer.feedbacks.size() - 1).get("title").toString());
	}

	@Test
	public void cityCommunityAndWaterQuality() throws Exception {
		Reply reply = new Reply();
		HaierWaterPurifierCityClient.obtainCities(app, reply, "37");
		JSONObject city = reply.await().getJSONArray("cityList").getJSONObject(0);
		assertEquals("青岛", city.getString("cityName"));

		HaierWaterPurifierCommClient.Getcommname(app, "", city.getString("cityCode"), "山景", reply);
		JSONObject comm = reply.await().getJSONArray("commList").getJSONObject(0);
		assertEquals("崂山区山景路8号", comm.getString("commAddr"));

		HaierWaterPurifierAccordingToTheDistrictForResidentialWaterClient.getWateQuality(app, comm.getString("commId"), reply);
		assertEquals("160", reply.await().getJSONArray("tdsList").getJSONObject(0).getString("tds"));

		HaierWaterPurifierGPSTDSClient.getWaterQulity(reply, 116.41, 39.91, app);
		assertEquals("长安小区", reply.await().getJSONArray("tdsList").getJSONObject(0).getString("poi_name"));
	}

	@Test
	public void tdsShareCityFromCoordinatesAndRealTimeWeather() throws Exception {
		Reply reply = new Reply();
		HaierWaterPurifierTdsCountClient.getTdsProportion(app, reply, "160");
		assertEquals(33, reply.await().getInt("tdsCount"));

		HaierWaterPurifierLocationsClient.currentLocation(reply, 120.4, 36.1);
		JSONObject city = reply.await().getJSONObject("location").getJSONObject("city");
		assertEquals("青岛", city.getString("name"));

		RealTimeWeatherClient.realtimeWeather(reply, city.getString("code"));
		JSONObject weather = reply.await();
		assertEquals("青岛", weather.getString("cityName"));
		assertEquals("45", weather.getJSONObject("weather").getString("humidy"));
	}

	@Test
	public void downServerGivesFailOnce() throws Exception {
		System.setProperty("haierwater.server", "http://127.0.0.1:1");
		Reply reply = new Reply();
		HaierWaterPurifierCityClient.obtainCities(app, reply, "");
		await(() -> !reply.results.isEmpty());
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[fail]", reply.results.toString());
	}

	@Test
	public void loggingOutClearsTheTokenThatRequestsSend() {
		SharedPreferencesUtil.SaveAccessToken(app, "t1");
		SharedPreferencesUtil.SaveString(app);
		assertEquals("", SharedPreferencesUtil.GetAccessToken(app));
	}
}
