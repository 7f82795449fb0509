/*
 * Tests HttpTool's JSON and form posts, its HTTPS post to a socket that never answers, and how a
 * city client reports a server that is down. The JSON test reads back the feedback that
 * BackendServer stored. The form test runs its own HttpServer on a free port and decodes the raw
 * body it received. The down-server test points haierwater.server at port 1 and expects exactly
 * one "fail" result in Reply, whose callBack also asserts that it runs on the main looper.
 */
package com.lorverex.http;

import static com.lorverex.haierwater.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorverex.publichttp.HaierWaterPurifierHTTPpublicConnection;
import com.lorverex.sdk.http.HttpTool;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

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
		/**
		 * Filled only by callBack; downServerGivesFailOnce expects exactly one entry here.
		 */
		final List<String> results = new ArrayList<String>();

		/**
		 * This one method serves both listener interfaces, so the same Reply can be passed to
		 * either connection class.
		 */
		public void callBack(String result, String second) {
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			results.add(result);
		}
	}

	@Before
	public void pointAtStandIn() throws Exception {
		// BackendServer.start returns the same URL after its first call, so every test here sees
		// one shared server and its state.
		System.setProperty("haierwater.server", BackendServer.start(0));
	}

	@Test
	public void httpToolPostsItsJsonAsUtf8() throws Exception {
		assertTrue(HttpTool.doPost(System.getProperty("haierwater.server") + "/wtpurifer/app/x/feedback",
				"{\"feedback\":{\"title\":\"滤芯\"}}", app) != null);
		// The title contains non-ASCII characters, so it comes back intact only if both sides used
		// UTF-8. toString of a JSON string keeps its quotes, hence the quoted expected value.
		assertEquals("\"滤芯\"", BackendServer.feedbacks.get(BackendServer.feedbacks.size() - 1).get("title").toString());
	}

	@Test
	public void httpToolPostsItsFormAsUtf8() throws Exception {
		// A one-element array lets the handler, which runs on the server's thread, pass the body
		// back to the test.
		String[] body = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			body[0] = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			// A length of -1 sends the response with no body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", "滤芯"));
		HttpTool.doPost("http://127.0.0.1:" + server.getAddress().getPort() + "/", "{}", app, params);
		server.stop(0);
		// The body is decoded before the compare, so the check does not depend on how the encoder
		// escapes characters. It yields 滤芯 only if the value was encoded from UTF-8 bytes.
		assertEquals("title=滤芯&jsonString={}", URLDecoder.decode(body[0], "UTF-8"));
	}

	@Test
	public void httpsPostToAServerThatNeverAnswersGivesUp() throws Exception {
		// Port 0 picks a free port. The socket accepts one connection and never reads or writes,
		// so the HTTPS handshake cannot finish.
		ServerSocket silent = new ServerSocket(0);
		// Keeps the accepted socket referenced, so the connection stays open while the post waits
		// on it.
		List<Socket> held = new ArrayList<Socket>();
		Thread accept = new Thread(() -> {
			// accept throws once silent is closed; that exception is ignored.
			try {
				held.add(silent.accept());
			} catch (Exception e) {
			}
		});
		accept.start();
		Thread post = new Thread(() -> HttpTool.doHttpsPost("https://127.0.0.1:" + silent.getLocalPort() + "/", "{}"));
		// A daemon thread, joined for at most 40 seconds, lets the test end even if doHttpsPost
		// never returns; that the thread is dead afterwards is what gets asserted.
		post.setDaemon(true);
		post.start();
		post.join(40000);
		silent.close();
		assertTrue(!post.isAlive());
	}

	@Test
	public void downServerGivesFailOnce() throws Exception {
		// Points the client at port 1 on loopback, where the test expects no server to be
		// listening.
		System.setProperty("haierwater.server", "http://127.0.0.1:1");
		Reply reply = new Reply();
		HaierWaterPurifierCityClient.obtainCities(app, reply, "");
		until(() -> !reply.results.isEmpty());
		// The pause and the extra idle of the main looper let a second callback run if one was
		// posted, so the exact-list check below would catch it.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[fail]", reply.results.toString());
	}
}
