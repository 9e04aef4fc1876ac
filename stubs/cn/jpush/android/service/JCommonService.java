/*
 * Stand-in for the JPush Android client (cn.jpush.android, a push service that can't be had here):
 * the service the push SDK keeps running in the app's process. Nothing binds to it here.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
