/*
 * Runs each HTTP request on its own new thread and delivers one result to the caller's listener on
 * the main thread. The public verbs first rewrite the URL through serverUrl and then hand off to
 * send. send adds the optional headers and the JSON body, executes the request, and posts either
 * the response body or "fail".
 */
package com.lorverex.http;

import android.os.Handler;
import android.os.Looper;

import com.lorverex.sdk.http.HttpTool;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 后台请求：在子线程中发送，结果在主线程回调一次；非200或异常时回调"fail"
 */
public class HaierWaterPurifierHTTPConnection {
	public interface CallbackListener {
		void callBack(String result, String second);
	}

	/**
	 * 系统属性haierwater.server（如http://127.0.0.1:18080）替换地址中的协议、主机和端口；未设置时地址不变
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("haierwater.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		// The search for '/' starts just past "://", so the slashes of the scheme are skipped.
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	public void post(String url, JSONObject params, CallbackListener cb, String accessToken, String clientId) {
		send(new HttpPost(serverUrl(url)), params, cb, accessToken, clientId);
	}

	public void put(String url, JSONObject params, CallbackListener cb, String accessToken, String clientId) {
		send(new HttpPut(serverUrl(url)), params, cb, accessToken, clientId);
	}

	public void get(String url, JSONObject params, CallbackListener cb, String accessToken, String clientId) {
		// GET and DELETE pass a null body, so send never casts them to an entity-enclosing
		// request; only post and put reach that cast.
		send(new HttpGet(serverUrl(url)), null, cb, accessToken, clientId);
	}

	public void delete(String url, JSONObject params, CallbackListener cb, String accessToken, String clientId) {
		send(new HttpDelete(serverUrl(url)), null, cb, accessToken, clientId);
	}

	private void send(final HttpRequestBase request, final JSONObject params, final CallbackListener cb,
			final String accessToken, final String clientId) {
		// The Handler is bound to the main looper, so the callback runs on the main thread
		// whichever thread called post or get.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				// This stays "fail" on a non-200 status or on any exception, so the listener is
				// called exactly once in every case.
				String result = "fail";
				try {
					if (accessToken != null) {
						request.setHeader("accessToken", accessToken);
					}
					if (clientId != null) {
						request.setHeader("clientId", clientId);
					}
					if (params != null) {
						StringEntity s = new StringEntity(params.toString(), HTTP.UTF_8);
						s.setContentType("application/json");
						((HttpEntityEnclosingRequestBase) request).setEntity(s);
					}
					HttpResponse response = HttpTool.initHttpClient().execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
					} else {
						// The connection is aborted on a non-200 status because the body is never
						// read.
						request.abort();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String ret = result;
				handler.post(new Runnable() {
					public void run() {
						// The second argument is always the empty string.
						cb.callBack(ret, "");
					}
				});
			}
		}.start();
	}
}
