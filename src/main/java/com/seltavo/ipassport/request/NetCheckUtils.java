/*
 * Tells whether the device currently has a usable network, by asking ConnectivityManager through
 * the Application context.
 */
package com.seltavo.ipassport.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seltavo.ipassport.MyApplication;

public class NetCheckUtils {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetConnect() {
        // Depends on MyApplication already holding its context, so this can only run after the
        // application object is set up.
        Context context = MyApplication.getAppContext(); //获取Application 中的上下文

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // With no active network, or one not yet connected, the result is false.
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

}
