package com.seltavo.net_sdk_helper.IoUtils.network;

import android.content.Context;

/** The context that the SDK helpers' requests run for (the screen that shows their progress). */
public final class OkHttpManage {

    private static Context context;

    public static void setContext(Context context) {
        OkHttpManage.context = context;
    }

    static Context getContext() {
        return context;
    }
}
