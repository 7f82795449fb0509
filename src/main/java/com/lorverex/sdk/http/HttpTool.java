/*
 * Static helpers that send HTTP requests with the Apache HttpClient API and return the response
 * entity only for status 200. doGet, doXmlPost, doPost, doPut and doDelete each build a fresh
 * client through initHttpClient, which applies createHttpParams and overwrites the static
 * mHttpClient; doHttpsPost uses initHttpsClient instead. Other statuses abort the request, and
 * both they and caught exceptions yield null.
 */
package com.lorverex.sdk.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpTool {
	/**
	 * Replaced by each initHttpClient call; the request methods use the returned client, not this
	 * field.
	 */
	public static HttpClient mHttpClient;

	/**
	 * Every call returns a new, separate client, so requests made through the helpers below share
	 * no client.
	 */
	public static HttpClient initHttpClient() {
		mHttpClient = new DefaultHttpClient(createHttpParams());
		return mHttpClient;
	}

	/**
	 * Builds a separate client for http on port 80 and https on port 443. It takes the connect and
	 * read timeouts of createHttpParams but not its pool limits, and the result is not stored in
	 * mHttpClient.
	 */
	public static HttpClient initHttpsClient() {

		// Plain sockets for http and TLS sockets for https, with their default ports.
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		HttpParams param = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(param, 60 * 1000);
		HttpConnectionParams.setSoTimeout(param, 30 * 1000);
		HttpProtocolParams.setVersion(param, HttpVersion.HTTP_1_1);
		// Default charset for content that names none; the StringEntity bodies here set UTF-8
		// themselves.
		HttpProtocolParams.setContentCharset(param, "ISO-8859-1");

		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(param,
				schReg);
		return new DefaultHttpClient(conMgr, param);
	}

	/**
	 * Settings for initHttpClient: stale checks before reusing a pooled connection, 60 s connect
	 * and 30 s read timeouts, an 8192-byte socket buffer, pool limits and a fixed User-Agent.
	 */
	public static HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// At most 20 connections per route and 1000 in total; a request waits up to 30 000 ms for
		// a free pooled connection.
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		connPerRoute.setDefaultMaxPerRoute(20);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		ConnManagerParams.setTimeout(params, 30 * 1000);
		ConnManagerParams.setMaxTotalConnections(params, 1000);
		HttpProtocolParams.setUserAgent(params, "Haier USDK");

		return params;
	}

	public static HttpEntity doGet(String url, Context context) {
		return doGet(url, context, null);
	}

	/**
	 * Only exactly 200 keeps the entity, so even 201 or 204 give null.
	 */
	public static HttpEntity doGet(String url, Context context, String appId) {
		HttpClient httpClient = initHttpClient();
		HttpGet httpRequest = new HttpGet(url);
		HttpEntity httpEntity = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				httpEntity = httpResponse.getEntity();
			} else {
				// Aborting drops the connection with any unread body.
				httpRequest.abort();
			}

		} catch (ClientProtocolException e) {
			// Failures are only printed, so null stands for both a non-200 status and a failed
			// request.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return httpEntity;
	}

	/**
	 * 通过httppost方式向服务器提交数据
	 * 
	 * @param url
	 * @param xmlData
	 */
	public static HttpEntity doXmlPost(String url, String xmlData) {
		HttpPost httpRequest = new HttpPost(url);
		HttpEntity result = null;
		try {
			// The XML is encoded as UTF-8 and labelled text/xml, replacing the default text/plain
			// type that StringEntity sets.
			StringEntity s = new StringEntity(xmlData, HTTP.UTF_8);
			s.setContentType("text/xml");
			httpRequest.setEntity(s);
			HttpClient defaultHttpClient = initHttpClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == code) {
				result = httpResponse.getEntity();
			} else {
				httpRequest.abort();
			}
		} catch (Exception e) {
		}
		// Exceptions are swallowed without logging.
		return result;
	}

	/**
	 * No app id and no form parameters, so the JSON goes out as a raw body.
	 */
	public static HttpEntity doPost(String url, String jsonData, Context context) {

		return doPost(url, jsonData, context, null, null);

	}

	/**
	 * No form parameters, so the JSON goes out as a raw body.
	 */
	public static HttpEntity doPost(String url, String jsonData,
			Context context, String appid) {

		return doPost(url, jsonData, context, appid, null);
	}

	/**
	 * A non-empty params list makes the JSON a form field.
	 */
	public static HttpEntity doPost(String url, String jsonData,
			Context context, List<NameValuePair> params) {

		return doPost(url, jsonData, context, null, params);

	}

	/**
	 * 通过httppost方式向服务器提交数据
	 * 
	 * @param url
	 * @param params
	 * @param jsonData
	 */
	public static HttpEntity doPost(String url, String jsonData,
			Context context, String appid, List<NameValuePair> params) {
		HttpPost httpRequest = new HttpPost(url);
		HttpEntity result = null;
		try {
			HttpEntity httpEntity = null;
			// The JSON is appended to the caller's list as the field jsonString, changing that
			// list in place; e.g. params [a=1] with JSON {} give the UTF-8 form body
			// a=1&jsonString=%7B%7D.
			if (params != null && params.size() > 0) {
				params.add(new BasicNameValuePair("jsonString", jsonData));
				httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			} else {
				StringEntity s = new StringEntity(jsonData, HTTP.UTF_8);
				s.setContentType("application/json");
				httpEntity = s;
			}

			httpRequest.setEntity(httpEntity);
			HttpClient defaultHttpClient = initHttpClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == code) {
				result = httpResponse.getEntity();
			} else {
				httpRequest.abort();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static HttpEntity doPut(String url, String jsonData) {

		return doPut(url, jsonData, null);

	}

	/**
	 * PUT with a UTF-8 application/json body; statuses and errors are handled as in doPost.
	 */
	public static HttpEntity doPut(String url, String jsonData, Context context) {
		HttpPut httpRequest = new HttpPut(url);
		HttpEntity result = null;
		try {
			StringEntity s = new StringEntity(jsonData, HTTP.UTF_8);
			s.setContentType("application/json");
			httpRequest.setEntity(s);
			HttpResponse httpResponse = initHttpClient().execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == code) {
				result = httpResponse.getEntity();
			} else {
				httpRequest.abort();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	public static HttpEntity doDelete(String url, Context context) {

		return doDelete(url, context, null);

	}

	/**
	 * A bodiless DELETE; only a 200 response returns its entity.
	 */
	public static HttpEntity doDelete(String url, Context context, String appid) {

		HttpDelete httpRequest = new HttpDelete(url);
		HttpClient httpclient = initHttpClient();
		HttpEntity result = null;
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == code) {
				result = httpResponse.getEntity();
			} else {
				httpRequest.abort();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Raw JSON POST through initHttpsClient; Content-Type is set both as a header and on the
	 * entity.
	 */
	public static HttpEntity doHttpsPost(String url, String jsonData) {
		HttpPost httpRequest = new HttpPost(url);
		HttpEntity result = null;
		try {
			httpRequest.setHeader("Content-Type", "application/json");
			StringEntity s = new StringEntity(jsonData, HTTP.UTF_8);
			s.setContentType("application/json");
			httpRequest.setEntity(s);
			HttpClient defaultHttpClient = initHttpsClient();
			HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			Log.d("test", "statusCode---------" + code);
			if (HttpStatus.SC_OK == code) {
				result = httpResponse.getEntity();
			} else {
				httpRequest.abort();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * An instance method; the URL must use https, since an http URL fails the cast with a
	 * ClassCastException that neither catch handles.
	 */
	public InputStream doHttpsPostUseConn(String url, String jsonData) {
		InputStream in = null;
		try {
			HttpsURLConnection conn = null;
			URL httpurl = new URL(url);
			conn = (HttpsURLConnection) httpurl.openConnection();
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// Content-Length counts the bytes of getBytes(), the same encoding used for the write
			// below, so header and body agree; e.g. {} gives 2.
			conn.setRequestProperty("Content-Length",
					String.valueOf(jsonData.getBytes().length));
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			// The body is written and the stream closed before getInputStream, which waits for the
			// response; an error status makes it throw IOException, and null is returned.
			OutputStream outStream = conn.getOutputStream();
			outStream.write(jsonData.getBytes());
			outStream.flush();
			outStream.close();
			in = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The caller reads and closes the returned stream.
		return in;
	}

}
