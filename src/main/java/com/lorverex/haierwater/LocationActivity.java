/*
 * Base activity that, while resumed and when a saved preference reads "location", takes periodic
 * AMap network location fixes and turns sampled fixes into a chain of HTTP lookups. A fix saves
 * the coordinates, then requests a city code (leading to real-time weather), a weather update, and
 * community water quality (leading to the device TDS proportion). Results go into fields,
 * BroadUtil broadcasts and empty protected hooks that subclasses can override. onResume registers
 * a connectivity receiver and may start location; onPause stops location and unregisters it, so
 * the two must stay paired. The receiver stops location when no network is active and restarts it
 * when one returns.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lorverex.http.HaierWaterPurifierGPSTDSClient;
import com.lorverex.http.HaierWaterPurifierGetWeatherClient;
import com.lorverex.http.HaierWaterPurifierHTTPConnection;
import com.lorverex.http.HaierWaterPurifierTdsCountClient;
import com.lorverex.notification.service.BroadUtil;
import com.lorverex.publichttp.HaierWaterPurifierHTTPpublicConnection;
import com.lorverex.publichttp.HaierWaterPurifierLocationsClient;
import com.lorverex.publichttp.RealTimeWeatherClient;
import com.lorverex.util.Debugger;
import com.lorverex.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AMapLocationListener to receive fixes and Runnable so it can post itself to the
 * handler.
 */
public class LocationActivity extends Activity implements AMapLocationListener, Runnable {
	protected LocationManagerProxy aMapLocManager=null; // 定位管理器实例
	private Handler handler = new Handler();
	protected AMapLocation aMapLocation;
	/**
	 * Static, so it is shared by every instance; onResume sets it true again and it gates the
	 * weather request for each processed fix.
	 */
	public static boolean UPDATEWEATHER = true;
	protected boolean obtainCommunityTdsFlag = true;
	/**
	 * Static counter shared across instances and kept across activity recreation; it drives the
	 * sampling in onLocationChanged.
	 */
	public static int locationCount = 0;
	protected String cityName;
	protected String temperature;
	protected String weather;
	protected String humidity;
	/**
	 * Created once per instance, registered in onResume and unregistered in onPause.
	 */
	private NetworkReceiver receiver = new NetworkReceiver();
	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		UPDATEWEATHER = true;
		super.onResume();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
		if (SharedPreferencesUtil.getlocationdate(this).equals("location")) {
			initLocations();
		}
	}
	
	
	private void initLocations() {
		// The null guard prevents a second registration; stopLocation sets the field to null so a
		// later call registers again.
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			// 每隔固定时间发起一次网络定位请求
			aMapLocManager.requestLocationUpdates("lbs", 5000, 10, this);
			aMapLocManager.getLastKnownLocation("lbs");
			// 再利用handler的延迟确保定位成功
			handler.postDelayed(this, 6000);
		}
	}

	@Override
	public void run() {
	}
	/**
	 * 方法必须重写
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// 每20次回调重新计数，每4次处理一次
			int count = locationCount++;
			if (count == 20) {
				count = 0;
				locationCount = 0;
			}
			
			if (count % 4 == 0) {
				
				aMapLocation = location;// 判断连续定位
					Double geoLat = location.getLatitude();
					Double geoLng = location.getLongitude();
					String cityCode = "";
					String desc = "";
					Bundle locBundle = location.getExtras();
					if (locBundle != null) {
						cityCode = locBundle.getString("citycode");
						desc = locBundle.getString("desc");
					}
					String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
							+ "\n精    度    :" + location.getAccuracy() + "米" + "\n定位方式:"
							+ location.getProvider() + "\n城市编码:" + cityCode + "\n位置描述:"
							+ desc + "\n省:" + location.getProvince() + "\n市:" + location
								.getCity() + "\n区(县):" + location.getDistrict() + "\n区域编码:"
							+ location.getAdCode());
					// Longitude is passed before latitude here and in each request below.
					SharedPreferencesUtil.SaveLatitudeAndLongitude(this, String.valueOf(geoLng), String.valueOf(geoLat));
					// 获取城市编码
					HaierWaterPurifierLocationsClient.currentLocation(new CityCodeListener(), geoLng, geoLat);
					if (UPDATEWEATHER) {
						HaierWaterPurifierGetWeatherClient.getWeather(getApplicationContext(), String.valueOf(geoLng), String.valueOf(geoLat));
					}
					// Defaults to true, so each processed fix requests community water quality.
					if (obtainCommunityTdsFlag) {
						HaierWaterPurifierGPSTDSClient.getWaterQulity(new LocalWaterQualityListener(), geoLng, geoLat,
								this);
					}
			}
		}
	}
	
	
	
	/**
	 * 停止定位
	 */
	public void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
		}
		// Cleared even when it is already null, so initLocations always recreates the manager
		// after a stop.
		aMapLocManager = null;
	}

	/**
	 * 方法必须重写
	 */ 
	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onProviderEnabled(String provider) {
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * 获取城市编码
	 *
	 */
	public class CityCodeListener implements HaierWaterPurifierHTTPpublicConnection.CallbackListener {

		@Override
		public void callBack(String result, String Header) {
			// Both stay empty when parsing fails, and then neither the city hook nor the weather
			// request runs.
			String code = "";
			String city = "";
			try {
				JSONObject obj = new JSONObject(result);
				JSONObject objlocation = obj.getJSONObject("location");
				JSONObject objcity = objlocation.getJSONObject("city");
				code = objcity.getString("code");
				city = objcity.getString("name");
			} catch (JSONException e) {
			}
			if (!code.equals("") && !city.equals("")) {
				
					HaierWaterPurifierGetWeatherClient.location = city;
				updateCity(city);
				
				// Weather is only requested after a successful city-code lookup, using that code.
				RealTimeWeatherClient.realtimeWeather(new WeatherListener(), code);
			}

		}

	}

	/**
	 * 天气
	 *
	 */
	public class WeatherListener implements HaierWaterPurifierHTTPpublicConnection.CallbackListener {
		@Override
		public void callBack(String result, String Header) {
			Debugger.d("haier", "!!!实时天气成功" + result);
			String wdTemperature = "";
			String wdWeather = "";
			String wdHumidy = "";
			String cityName = "";
			try {
				JSONObject jo = new JSONObject(result);
				cityName = jo.getString("cityName");
				JSONObject wobj = jo.getJSONObject("weather");
				if (wobj != null) {
					wdTemperature = wobj.getString("temperature") + "℃";
					wdWeather = wobj.getString("weather");
					wdHumidy = wobj.getString("humidy") + "%";
				}
			} catch (JSONException e) {
				// Any parse failure replaces all four values with fixed defaults, including ones
				// already parsed.
				wdTemperature = "9℃";
				wdWeather = "晴";
				wdHumidy = "30%";
				cityName = "北京";
				e.printStackTrace();
			}
			// Results are stored in the activity's fields for subclasses to read.
			LocationActivity.this.cityName = cityName;
			LocationActivity.this.temperature = wdTemperature;
			LocationActivity.this.weather = wdWeather;
			LocationActivity.this.humidity = wdHumidy;
		}
	}

	/**
	 * 当前小区TDS值
	 *
	 */
	class LocalWaterQualityListener implements HaierWaterPurifierHTTPConnection.CallbackListener {

		@Override
		public void callBack(String result, String Header) {
			Debugger.d("haier", "!!!获取小区水质" + result);
			String resultTds = "";
			String communityName = "";
			try {
				JSONObject obj = new JSONObject(result);
				JSONArray array = obj.getJSONArray("tdsList");
				// Only the first entry is used; an empty array throws, leaving resultTds empty and
				// skipping the broadcast.
				JSONObject jobj = array.getJSONObject(0);
				resultTds = jobj.getString("tds");
				communityName = jobj.getString("poi_name");
				BroadUtil.sendCommunity(getApplicationContext(), communityName, resultTds);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The hook runs only when a TDS value was parsed, but the device TDS request after it
			// is sent even when resultTds is empty.
			if (!resultTds.isEmpty()) {
				updateCurAreaTds(communityName, resultTds);
			}
			// 设备TDS
			HaierWaterPurifierTdsCountClient.getTdsProportion(LocationActivity.this, new WaterTdsListener(), resultTds);
		}
	}

	/**
	 * 设备TDS
	 *
	 */
	class WaterTdsListener implements HaierWaterPurifierHTTPConnection.CallbackListener {

		@Override
		public void callBack(String result, String Header) {
			String resultTdscont = "";
			try {
				JSONObject jo = new JSONObject(result);
				resultTdscont = jo.getString("tdsCount");
				BroadUtil.sendTdsCount(getApplicationContext(), resultTdscont);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// Parsing through Double truncates, so "87.9" gives 87; an empty or non-numeric
				// value throws, is caught, and the hook is not called.
				updateTdsCount(Double.valueOf(resultTdscont).intValue());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Empty in this class; subclasses can override it and the hooks below to show results.
	 */
	public void showToast(String str) {
	}

	protected void updateWeather(String cityName, String temperature, String weather, String humidity){
	}

	protected void updateCurAreaTds(String communityName, String tds){
	}

	protected void updateCity(String curCity){
	}

	protected void updateTdsCount(int tdsCount){
	}
	
	public class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// An active network starts location only when the saved preference equals "location".
			if (info == null) {
				// With no active network, location updates stop until connectivity returns.
				stopLocation();
			} else {
				String value = SharedPreferencesUtil.getlocationdate(LocationActivity.this);
				if (value.equals("location")) {
					initLocations();
				}
			}
		}
	}
}
