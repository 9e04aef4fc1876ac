package com.seltavo.view;

/** Passes an engine network request to the app's NetWorkListener, when one is set. */
final class NetWorkNotifyRunnable implements Runnable {
    private final byte[] data;
    private final int len;
    private final String url;
    private final int timeout;

    NetWorkNotifyRunnable(byte[] data, int len, String url, int timeout) {
        this.data = data;
        this.len = len;
        this.url = url;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        if (SDKHelper.mOnSDKNetWorkListener != null) {
            SDKHelper.mOnSDKNetWorkListener.onNetWork(data, len, url, timeout);
        }
    }
}
