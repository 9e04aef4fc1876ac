package com.seltavo.view;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/** Asks for the user's fingerprint and reports the outcome to the engine ("" when it matched). */
final class SdkBindTask implements Runnable {

    @Override
    public void run() {
        FingerprintManager manager = (FingerprintManager) SDKHelper.mAppContext.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            SDKHelper._fingerprintAuthNotify("指纹不可用");
            return;
        }
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                SDKHelper._fingerprintAuthNotify("");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                SDKHelper._fingerprintAuthNotify(String.valueOf(errString));
            }
        }, null);
    }
}
