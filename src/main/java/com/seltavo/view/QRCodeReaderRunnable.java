package com.seltavo.view;

/** Opens the QR scanner over the SDK screen. */
final class QRCodeReaderRunnable implements Runnable {

    @Override
    public void run() {
        SDKHelper.mSDKLocalView.showQRCodeReader();
    }
}
