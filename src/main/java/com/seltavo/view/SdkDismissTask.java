package com.seltavo.view;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/** Silent capture: takes one camera picture without a preview screen and hands it to the engine. */
final class SdkDismissTask implements Runnable {

    @Override
    public void run() {
        final Camera camera;
        try {
            camera = Camera.open();
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
        } catch (Exception e) {
            SDKHelper.nativeCaptureImage(new byte[0], 0);
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                camera.release();
                SDKHelper.nativeCaptureImage(data, data == null ? 0 : data.length);
            }
        });
    }
}
