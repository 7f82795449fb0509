/*
 * Puts the city code into the URL path and fetches it through the token-free GET.
 */
package com.lorverex.publichttp;

public class RealTimeWeatherClient {
	private static String baseUrl = "http://api.example:7010/wtpurifer/public";
	//根据城市编码获取实时天气
	public static void realtimeWeather(HaierWaterPurifierHTTPpublicConnection.CallbackListener cb, String cityCode) {
		String url = baseUrl + "/weather/" + cityCode;
		new HaierWaterPurifierHTTPpublicConnection().get(url, cb);
	}
}
