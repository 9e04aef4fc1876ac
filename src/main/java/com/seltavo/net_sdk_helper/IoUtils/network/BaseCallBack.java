package com.seltavo.net_sdk_helper.IoUtils.network;

import java.io.IOException;

import okhttp3.Call;

/**
 * Answer of a BaseOkHttpClient request, always delivered on the main thread: the body of a 2xx
 * reply, the status and body of any other reply, or the I/O failure when no reply came.
 */
public abstract class BaseCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(int errorCode, String message);

    public abstract void onFailure(Call call, IOException e);
}
