/*
 * Stand-in for the AMap location SDK's fix (the real SDK can't be had here): an Android Location
 * whose province, city, district and area code come from the extras that the fix carries
 * ("province", "city", "district", "adcode", beside AMap's own "citycode" and "desc").
 * See README, "Stand-ins".
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
		if (getExtras() == null) {
			setExtras(new Bundle());
		}
	}

	public String getProvince() {
		return getExtras().getString("province", "");
	}

	public String getCity() {
		return getExtras().getString("city", "");
	}

	public String getDistrict() {
		return getExtras().getString("district", "");
	}

	public String getAdCode() {
		return getExtras().getString("adcode", "");
	}
}
