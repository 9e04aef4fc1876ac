package com.veltefen.idocr.sdk.bean;

import android.content.Context;

/**
 * What the SDK is started with: the app id, the reader server's host and port, and the
 * environment code.
 */
public class VeltefenInitParams {

    private final Context context;
    private final String appid;
    private final String ip;
    private final int port;
    private final int envIdCode;

    public VeltefenInitParams(Context context, String appid, String ip, int port, int envIdCode) {
        this.context = context;
        this.appid = appid;
        this.ip = ip;
        this.port = port;
        this.envIdCode = envIdCode;
    }

    public Context getContext() {
        return context;
    }

    public String getAppid() {
        return appid;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getEnvIdCode() {
        return envIdCode;
    }
}
