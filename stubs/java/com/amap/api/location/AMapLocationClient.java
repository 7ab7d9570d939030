// Stand-in for AMap's location client (com.amap.api.location, the served SDK needs AMap's servers and a device and
// never answers here): a plain stand-in over the platform. startLocation takes the newest last known location of
// the platform's enabled providers (LocationManager), asks the platform's Geocoder for its country, province and
// city, and hands the fix to the listener on the main thread; error codes are AMap's (12 no location permission,
// 6 no fix, 4 no geocoder answer). Each start gives one fix (the app asks for one).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            AMapLocation fix = locate();
            main.post(() -> {
                if (listener != null) listener.onLocationChanged(fix);
            });
        }, "AMapLocationClient").start();
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
            }
        } catch (SecurityException e) {
            return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, null);
        }
        if (newest == null) return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION, null);
        try {
            List<Address> found = Geocoder.isPresent()
                    ? new Geocoder(context).getFromLocation(newest.getLatitude(), newest.getLongitude(), 1) : null;
            if (found == null || found.isEmpty()) return new AMapLocation(newest, AMapLocation.ERROR_CODE_FAILURE_CONNECTION, null);
            return new AMapLocation(newest, AMapLocation.LOCATION_SUCCESS, found.get(0));
        } catch (IOException e) {
            return new AMapLocation(newest, AMapLocation.ERROR_CODE_FAILURE_CONNECTION, null);
        }
    }
}
