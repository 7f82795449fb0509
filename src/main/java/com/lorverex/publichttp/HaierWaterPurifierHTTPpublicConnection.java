/*
 * Makes token-free GET requests by delegating to HaierWaterPurifierHTTPConnection with null token
 * and client id, so no auth headers are added. It adapts the callback type, passing the result
 * through, and the second argument is always the empty string.
 */
package com.lorverex.publichttp;

import com.lorverex.http.HaierWaterPurifierHTTPConnection;

/**
 * 公共服务（定位、天气）请求：不带令牌，结果在主线程回调，失败时为"fail"
 */
public class HaierWaterPurifierHTTPpublicConnection {
	public interface CallbackListener {
		void callBack(String result, String Header);
	}

	public void get(String url, final CallbackListener cb) {
		new HaierWaterPurifierHTTPConnection().get(url, null, new HaierWaterPurifierHTTPConnection.CallbackListener() {
			public void callBack(String result, String second) {
				cb.callBack(result, second);
			}
		}, null, null);
	}
}
