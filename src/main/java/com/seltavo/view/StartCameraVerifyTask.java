package com.seltavo.view;

import android.content.Intent;

/** Opens the SDK's camera face-verification screen. */
final class StartCameraVerifyTask implements Runnable {

    @Override
    public void run() {
        SDKAppActivity activity = SDKHelper.getInstance().mSDKActivity;
        Intent intent = new Intent();
        intent.setClassName(activity, "com.seltavo.view.CameraVerifyActivity");
        activity.startActivity(intent);
    }
}
