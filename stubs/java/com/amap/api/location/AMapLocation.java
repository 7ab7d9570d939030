// Stand-in for AMap's location result (com.amap.api.location; see AMapLocationClient): the platform's fix with
// AMap's error code and the area the platform's Geocoder gave (country, province, city).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final Address address;

    AMapLocation(Location fix, int errorCode, Address address) {
        super(fix != null ? fix : new Location("lbs"));
        this.errorCode = errorCode;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCountry() {
        return address == null ? "" : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? "" : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? "" : address.getLocality();
    }
}
