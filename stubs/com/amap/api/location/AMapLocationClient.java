/*
 * Stand-in for the AMap location SDK (com.amap.api.location; the map vendor's location service
 * can't be had here): locates through Android's LocationManager as the device gives it (GPS, else
 * the network provider) and finds the address with Android's Geocoder. Fixes and errors reach the
 * listener later, on the main thread.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationManager manager;
    private boolean started;
    private boolean gotFix;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        gotFix = false;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            report(new AMapLocation(AMapLocation.ERROR_NO_PERMISSION));
            return;
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            report(new AMapLocation(AMapLocation.ERROR_NO_FIX));
            return;
        }
        manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
        final Location last = option.locationCacheEnable ? manager.getLastKnownLocation(provider) : null;
        if (last != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(last);
                }
            });
        }
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!gotFix) {
                    report(new AMapLocation(AMapLocation.ERROR_NO_FIX));
                }
            }
        }, option.httpTimeOut);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacksAndMessages(null);
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    /** Stops locating for good; the listener hears no more. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location fix) {
        if (!started) {
            return;
        }
        gotFix = true;
        AMapLocation location = new AMapLocation(fix);
        if (option.needAddress) {
            Address address = null;
            try {
                List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                address = found == null || found.isEmpty() ? null : found.get(0);
            } catch (Exception e) {
                address = null;
            }
            if (address == null) {
                location.setErrorCode(AMapLocation.ERROR_NO_ADDRESS);
            } else {
                location.setAddress(address);
            }
        }
        if (option.onceLocation) {
            stopLocation();
        }
        report(location);
    }

    private void report(final AMapLocation location) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }
}
