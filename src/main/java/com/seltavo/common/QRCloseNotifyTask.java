/*
 * Runnable that tells native code the QR image was closed by sending a fixed qrCreateNotify JSON
 * message with code "0000".
 */
package com.seltavo.common;

import com.seltavo.view.SDKHelper;

final class QRCloseNotifyTask implements Runnable {
    QRCloseNotifyTask(SDKQRViewHelper paramSDKQRViewHelper) {
    }

    @Override
    public final void run() {
        SDKHelper.nativeSdkFuntion("{\"methodName\":\"qrCreateNotify\",\"code\":\"0000\",\"message\":\"已关闭!\"}", 0);
    }
}
