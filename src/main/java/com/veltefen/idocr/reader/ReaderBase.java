package com.veltefen.idocr.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

/**
 * The SDK side of the reader: setup and the listener of the running operation.
 */
public abstract class ReaderBase extends BaseReader implements VelteFenSE {

    /**
     * Deployment setting: when set, the reader talks to this host whatever host the caller
     * passes to init (see com.seltavo.ipassport.ServerSetting).
     */
    public static String fixedServerIp;
    /** Deployment setting: when above 0, the port of that host's ID-card service, likewise. */
    public static int fixedServerPort;

    public void setResultListener(OnGetResultListener listener) {
        resultListener = listener;
    }

    public void notifyError(int code) {
        notifyFailed(code);
    }

    public void postResult(VeltefenResult result) {
        onSuccess(result);
    }

    /**
     * Keeps the context, the app id (the reader's device type), the ID-card server and the
     * environment code for every later read; reports on the main thread, after the caller got
     * the SDK object back.
     */
    public void initSdk(Context context, String appid, String ip, int port, int envIdCode, final OnEidInitListener listener) {
        ReaderConfig.appContext = context == null ? null : context.getApplicationContext();
        ReaderConfig.deviceType = appid;
        ReaderConfig.serverIp = TextUtils.isEmpty(fixedServerIp) ? ip : fixedServerIp;
        ReaderConfig.serverPort = fixedServerPort > 0 ? fixedServerPort : port;
        ReaderConfig.mode = envIdCode;
        final int code;
        if (ReaderConfig.appContext == null) {
            code = -13002;
        } else if (TextUtils.isEmpty(ReaderConfig.serverIp) || ReaderConfig.serverPort <= 0) {
            code = -13010;
        } else {
            code = 0;
        }
        Logger.log("initSdk " + appid + " " + ReaderConfig.serverIp + ":" + port + " env " + envIdCode + " -> " + code);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(code);
                }
            }
        });
    }
}
