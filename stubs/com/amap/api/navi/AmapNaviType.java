/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi; the map vendor's SDK can't be had
 * here): how the route is travelled.
 */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
