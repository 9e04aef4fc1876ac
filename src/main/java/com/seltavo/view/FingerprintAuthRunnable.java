package com.seltavo.view;

/** Hands the fingerprint result (an error text, or "" on success) to the engine. */
final class FingerprintAuthRunnable implements Runnable {
    private final String error;

    FingerprintAuthRunnable(String error) {
        this.error = error;
    }

    @Override
    public void run() {
        SDKHelper.fingerprintAuthNotify(error);
    }
}
