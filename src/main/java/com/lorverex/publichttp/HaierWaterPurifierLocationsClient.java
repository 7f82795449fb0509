/*
 * Builds a location query from the two Doubles and sends it without a token. String concatenation
 * writes 120.38 as "120.38" and a null as "null".
 */
package com.lorverex.publichttp;

public class HaierWaterPurifierLocationsClient {
	private static String baseUrl = "http://api.example:7010/wtpurifer/public";
	//根据经纬度获取城市编码和名称
	public static void currentLocation(HaierWaterPurifierHTTPpublicConnection.CallbackListener cb, Double lng, Double lat) {
		String url = baseUrl + "/location?longitude=" + lng + "&latitude=" + lat;
		new HaierWaterPurifierHTTPpublicConnection().get(url, cb);
	}
}
