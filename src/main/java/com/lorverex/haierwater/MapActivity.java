/*
 * Shows an AMap 2D map with the user's location and adds markers, each with a community name and
 * TDS value, from three sources: intent extras read in onCreate, location fixes that start a
 * water-quality request whose JSON reply LocalWaterQualityListener parses, and a
 * "water_quality_broaedcst" broadcast handled by resultReceiver. The field broadcast_flag is
 * shared by all three: once it is 1 (a community came in the extras or by broadcast),
 * onLocationChanged neither moves the location dot nor queries water quality again. Location
 * updates are started in activate and stopped in deactivate, the LocationSource pair the map uses
 * after setUpMap registers this activity; onPause also calls deactivate.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.lorverex.http.HaierWaterPurifierGPSTDSClient;
import com.lorverex.http.HaierWaterPurifierHTTPConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map listener interfaces so that setUpMap can register this one object for camera,
 * marker, load, info-window and location-source callbacks.
 */
public class MapActivity extends Activity implements
        AMap.OnCameraChangeListener, LocationSource, AMapLocationListener,
		AMap.CancelableCallback, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
		AMap.InfoWindowAdapter {
	private MapView mapView;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private Button Fanhui;
	private Button SearchMap;
	private TextView TDS;

	boolean firstFlag;
	private String curCityName = "";
	private TextView tdsid;
	private TextView name;
	private TextView moren;
	private RelativeLayout locationTextLayout;
    private TextView noLocationText;
    /**
     * 0 lets each location fix update the dot and request water quality; 1, set by community
     * extras or a broadcast, blocks both.
     */
    private int broadcast_flag = 0;
	
	String communityName = "";
	int tds = 0;
	Double longitude = 0.0;
	Double latitude = 0.0;
	/**
	 * True whenever the "hasIntent" extra is present, whatever its text; onMapLoaded then centers
	 * the map on latitude and longitude.
	 */
	boolean hasIntent = false;
	/**
	 * Created with the activity so onCreate can register it and onDestroy can unregister the same
	 * instance.
	 */
	private resultReceiver  receiver = new resultReceiver();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicmap_activity);
		FindViewById();

		// The MapView gets the saved state before init fetches its AMap, so the map is created
		// before setUpMap configures it.
		mapView.onCreate(savedInstanceState);
		init();
		firstFlag = true;
		if(getIntent().getStringExtra("hasIntent")==null){
			hasIntent = false;
		}else{
			hasIntent = true;
		}
		
		Fanhui.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		SearchMap.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("gpsCity", curCityName);
				intent.setClass(MapActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		
		// A missing extra falls back to "", 0 or 0.0; a tds or coordinate that is not numeric
		// throws NumberFormatException out of onCreate.
		communityName = getIntent().getStringExtra("commName")!=null?getIntent().getStringExtra("commName"):"";
		tds = Integer.parseInt(getIntent().getStringExtra("tds")!=null?getIntent().getStringExtra("tds"):"0");
		longitude = Double.parseDouble((getIntent().getStringExtra("commLongitude")!=null?getIntent().getStringExtra("commLongitude"):"0.0"));
		latitude = Double.parseDouble((getIntent().getStringExtra("commLatitude")!=null?getIntent().getStringExtra("commLatitude"):"0.0"));
		// With a community named, the panel shows its name and TDS, the flag is set to 1 so the
		// user's own fixes are ignored, and a marker is placed at the given coordinates.
		if(communityName!=null && !communityName.equals("")){			
		    locationTextLayout.setVisibility(View.VISIBLE);
		    name.setText(communityName);
		    tdsid.setText(String.valueOf(tds));
		    noLocationText.setVisibility(View.GONE);
	        broadcast_flag = 1;
			markTds(communityName, tds, longitude, latitude);
		}
		else{
			// With an empty name the flag keeps its field value 0, so location fixes will fetch
			// water quality for the user's position.
			if (communityName==null) {
				broadcast_flag = 0;
			}
	        locationTextLayout.setVisibility(View.GONE);
            noLocationText.setVisibility(View.VISIBLE);
		}	
		// The receiver only acts on this exact action string, so senders must use the same
		// spelling.
		IntentFilter filter = new IntentFilter();
		filter.addAction("water_quality_broaedcst");
		this.registerReceiver(receiver, filter);
	}

	/**
	 * Shows the community panel and hides the no-location text by default; onCreate then switches
	 * them according to the extras.
	 */
	private void FindViewById() {
		mapView = (MapView) findViewById(R.id.map);
		Fanhui = (Button) findViewById(R.id.fanhuibutton);
		SearchMap = (Button) findViewById(R.id.searchmapid);
		TDS = (TextView) findViewById(R.id.tds);
		tdsid = (TextView) findViewById(R.id.tdsid);
		name = (TextView) findViewById(R.id.nameid);
        locationTextLayout =(RelativeLayout) findViewById(R.id.location_layout);
    	locationTextLayout.setVisibility(View.VISIBLE);
    	noLocationText = (TextView) findViewById(R.id.no_location);   
    	noLocationText.setVisibility(View.GONE);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The null check means the map is fetched and configured only on the first call.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * The transparent stroke and fill hide the accuracy circle, leaving only the custom icon. Also
	 * called from resultReceiver, where it registers the same listeners again and resets the zoom
	 * to 15.
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位资源
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
		// An animated zoom to 15 is started with this activity as its callback, then moveCamera
		// applies the same zoom at once and stopAnimation halts the animated one.
		CameraUpdate updte =
				CameraUpdateFactory.zoomTo(15);
		aMap.animateCamera(updte, this);
		aMap.moveCamera(updte);
		aMap.stopAnimation();
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates and drops the listener while the screen is paused, so no fix
		// reaches the map in the background.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * The platform Location callbacks do nothing; fixes are handled only by the AMapLocation
	 * overload below.
	 */
	public void onLocationChanged(Location location) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A fix is used only between activate and deactivate (mListener set) and only while no
		// community has been chosen. Each accepted fix sends a new water-quality request for its
		// coordinates.
		if (mListener != null && aLocation != null && broadcast_flag==0) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// Kept so the search button can pass it to SearchActivity as "gpsCity".
			curCityName = aLocation.getCity();
            
			HaierWaterPurifierGPSTDSClient.getWaterQulity(new LocalWaterQualityListener(),
					aLocation.getLongitude(), aLocation.getLatitude(), MapActivity.this);
		}
	}
	
	/**
	 * Adds a marker with the community name as title and "TDS <value>" as snippet, e.g. tds 120
	 * gives "TDS 120", and opens its info window.
	 */
	private void markTds(String cmName, int tds,double longitude, double latitude){
		MarkerOptions markerOption = new MarkerOptions();
		markerOption
				.position(new LatLng(latitude, longitude));
		markerOption.title(cmName).snippet("TDS " + tds);
		markerOption.icon(BitmapDescriptorFactory
				.fromAsset("cityshift_dot"));
		markerOption.draggable(true);
		Marker marker = aMap.addMarker(markerOption);
		// getInfoWindow and getInfoContents return null, so the map draws its default window with
		// the title and snippet.
		marker.showInfoWindow();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数是时间间隔（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 6000, 10, this);
			mAMapLocationManager.getLastKnownLocation("lbs");
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onCancel() {
		CameraPosition cp = aMap.getCameraPosition();
		LatLng l = cp.target;
		double latitude = l.latitude;
		double longitude = l.longitude;
	}

	@Override
	public void onFinish() {
		 CameraPosition cp = aMap.getCameraPosition();
         LatLng l = cp.target;
         double latitude = l.latitude;
         double longitude = l.longitude;
	}

	@Override
	/**
	 * marker点击事件回调函数
	 */
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	@Override
	public void onMapLoaded() {
		// Once the map has loaded, it is centered on the intent coordinates when hasIntent is set.
		changeVisible();
	}

	@Override
	// 监听可视区域改变事件
	public void onCameraChangeFinish(CameraPosition position) {
		
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Null here and in getInfoContents selects the map's default info window.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	/**
	 * Handles the water-quality reply as JSON with a "tdsList" array whose entries need "city",
	 * "tds", "poi_name", "longitude" and "dimensionality".
	 */
	class LocalWaterQualityListener implements HaierWaterPurifierHTTPConnection.CallbackListener {
		@Override
		public void callBack(String result, String Header) {
			try {
				JSONObject JsonObject = new JSONObject(result);
				JSONArray array = JsonObject.getJSONArray("tdsList");
				// Every entry gets a marker, and each entry overwrites curCityName and the text
				// views. The list comes nearest first: walked from its end, the nearest stays shown.
				for(int i=array.length()-1;i>=0;i--){
					JSONObject cm = array.getJSONObject(i);
					curCityName = cm.getString("city");
					// A decimal "tds" keeps its whole part; an empty or non-numeric one throws
					// JSONException, which the handler below catches.
					int tds = (int) cm.getDouble("tds");
					String communityName = cm.getString("poi_name");
					double longitude = cm.getDouble("longitude");
					// The "dimensionality" key supplies the latitude.
					double latitude = cm.getDouble("dimensionality");
					// An entry with an empty name still gets a marker, but the panel switches to
					// the no-location text.
					if(communityName!=null && !communityName.equals("")){						
				        locationTextLayout.setVisibility(View.VISIBLE);
				        name.setText(communityName);
				        tdsid.setText(String.valueOf(tds));
				        noLocationText.setVisibility(View.GONE);
					}					
					else{						
				        locationTextLayout.setVisibility(View.GONE);
	                    noLocationText.setVisibility(View.VISIBLE);
					}					
					markTds(communityName, tds, longitude, latitude);
				}
				
			} catch (JSONException e) {
				// A malformed reply or a missing key stops the loop; markers already added for
				// later entries stay on the map.
				e.printStackTrace();
				showToast("获取小区水质信息失败");
			}
		}
	}
	/**
	 * Zooms to 15 at the stored coordinates, which are 0.0, 0.0 when the intent carried hasIntent
	 * but no coordinates.
	 */
	private void changeVisible() {
		 if(hasIntent){                                                                                                
			CameraPosition cp = CameraPosition.fromLatLngZoom(new LatLng(
				latitude,longitude), 15);                                                                                      
		    CameraUpdate update = CameraUpdateFactory.newCameraPosition(cp);                                              
		    aMap.moveCamera(update);                                                                                      
		}                                                                                                                 
	}
	
	public void showToast(String msg){
		Toast.makeText(MapActivity.this, msg,
				Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Reads a community from the broadcast, sets the flag to 1, marks it and centers the map on
	 * it. Every extra is required: a missing tds or coordinate throws from Double.parseDouble.
	 */
	class resultReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent paramIntent) {
			if (paramIntent.getAction().equals("water_quality_broaedcst")) {
				String communityName = paramIntent.getStringExtra("commName");
				// A decimal TDS keeps its whole part, e.g. "87.6" becomes 87.
				int tds = (int) Double.parseDouble(paramIntent.getStringExtra("tds"));
				Double longitude = Double.parseDouble((paramIntent.getStringExtra("commLongitude")));
				Double latitude = Double.parseDouble((paramIntent.getStringExtra("commLatitude")));
				broadcast_flag = 1;
				// Re-running setUpMap sets the zoom back to 15 before the marker is added.
				setUpMap();
				markTds(communityName, tds, longitude, latitude);
				LatLng latLng = new LatLng(latitude, longitude);
				// changeLatLng moves only the center, so the zoom of 15 from setUpMap is kept.
				CameraUpdate updte =
						CameraUpdateFactory.changeLatLng(latLng);
				aMap.moveCamera(updte);
				aMap.stopAnimation();
				if(communityName!=null && !communityName.equals("")){
				    locationTextLayout.setVisibility(View.VISIBLE);
				    name.setText(communityName);
				    tdsid.setText(String.valueOf(tds));
				    noLocationText.setVisibility(View.GONE);
				}
				else{
				    locationTextLayout.setVisibility(View.GONE);
	                noLocationText.setVisibility(View.VISIBLE);
				}				
			}
		}
	}

}
