package com.seltavo.view;

/**
 * Carries a network request of the SDK engine (its bytes, the URL and a timeout) to the app; the
 * app answers through SDKHelper.notifySdkNetWork.
 */
public interface NetWorkListener {
    void onNetWork(byte[] data, int len, String url, int timeout);
}
