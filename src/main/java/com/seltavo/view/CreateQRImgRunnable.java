package com.seltavo.view;

import android.os.Handler;

/** Shows the engine's QR data as an image over the SDK screen. */
final class CreateQRImgRunnable implements Runnable {
    private final Handler handler;
    private final byte[] data;
    private final int len;

    CreateQRImgRunnable(Handler handler, byte[] data, int len) {
        this.handler = handler;
        this.data = data;
        this.len = len;
    }

    @Override
    public void run() {
        SDKHelper.mSDKLocalView.showQRImag(data, len);
    }
}
