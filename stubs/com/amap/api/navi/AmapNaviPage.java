/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi; the map vendor's SDK and its route page
 * can't be had here): the route is handed to the device's own map app as a geo: URI of the
 * destination (routes from where the device is); without a map app the navigation fails to start.
 */
package com.amap.api.navi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

import java.util.Locale;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        LatLng to = params.end.getCoordinate();
        String point = String.format(Locale.ROOT, "%f,%f", to.latitude, to.longitude);
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(params.end.getName()) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onInitNaviFailure();
            }
        }
    }
}
