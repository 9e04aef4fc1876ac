package com.seltavo.view;

/** Once the camera is granted, starts again the QR scan that asked for it. */
final class PermissionNotifyRunnable implements Runnable {

    @Override
    public void run() {
        SDKHelper.mSDKLocalView.showQRCodeReader();
    }
}
