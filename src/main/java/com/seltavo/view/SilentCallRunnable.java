package com.seltavo.view;

/** Runs an engine command without the SDK screen. */
final class SilentCallRunnable implements Runnable {
    private final String action;
    private final int mode;

    SilentCallRunnable(String action, int mode) {
        this.action = action;
        this.mode = mode;
    }

    @Override
    public void run() {
        SDKHelper.nativeSdkFuntion(action, mode);
    }
}
