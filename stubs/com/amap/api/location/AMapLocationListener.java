/*
 * Stand-in for the AMap location SDK (com.amap.api.location; the map vendor's location service
 * can't be had here): where a client delivers its fixes.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
