/*
 * Stand-in for the AMap location SDK (com.amap.api.location; the map vendor's location service
 * can't be had here): a fix from Android's location service, with the address Android's Geocoder
 * gives for it, or an error code when there is no fix.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    /** No location permission granted. */
    static final int ERROR_NO_PERMISSION = 12;
    /** No location provider enabled, or no fix within the option's time-out. */
    static final int ERROR_NO_FIX = 13;
    /** A fix, but the address asked for could not be found. */
    static final int ERROR_NO_ADDRESS = 8;

    private int errorCode;
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
    }

    void setAddress(Address a) {
        province = a.getAdminArea() == null ? "" : a.getAdminArea();
        city = a.getLocality() == null ? province : a.getLocality();
        district = a.getSubLocality() == null ? "" : a.getSubLocality();
        address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : province + city + district;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
