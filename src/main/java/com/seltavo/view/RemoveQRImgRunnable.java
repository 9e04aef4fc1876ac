package com.seltavo.view;

import android.os.Handler;

/** Takes the QR image off the SDK screen. */
final class RemoveQRImgRunnable implements Runnable {
    private final Handler handler;

    RemoveQRImgRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        SDKHelper.mSDKLocalView.removeQRImg();
    }
}
