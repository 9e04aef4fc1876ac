/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi; the map vendor's SDK can't be had
 * here): where the device is during a navigation.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
