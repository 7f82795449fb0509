/*
 * Stand-in for the AMap location SDK's listener (the real SDK can't be had here): the callback
 * that LocationManagerProxy hands each fix to. See README, "Stand-ins".
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
