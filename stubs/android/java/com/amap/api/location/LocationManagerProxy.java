/*
 * Stand-in for the AMap location SDK's manager (the real SDK can't be had here). It hands on to
 * Android's LocationManager: AMap's "lbs" provider is the network provider, and each fix that
 * Android reports reaches the AMap listener as an AMapLocation. See README, "Stand-ins".
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners =
			new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	private static String provider(String amapProvider) {
		return "lbs".equals(amapProvider) ? LocationManager.NETWORK_PROVIDER : amapProvider;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener forward = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, forward);
		locationManager.requestLocationUpdates(provider(provider), minTime, minDistance, forward,
				Looper.getMainLooper());
	}

	public AMapLocation getLastKnownLocation(String provider) {
		Location last = locationManager.getLastKnownLocation(provider(provider));
		return last == null ? null : new AMapLocation(last);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}
}
