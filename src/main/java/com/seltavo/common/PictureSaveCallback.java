/*
 * Handles a captured camera frame: releases the camera, removes the host's preview SurfaceView,
 * decodes the JPEG-style byte array to a Bitmap, rotates it, and re-encodes it as PNG bytes for
 * the host. If encoding or the hand-off fails, the catch stops and releases the static camera and
 * reports the failure to the host.
 */
package com.seltavo.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.seltavo.config.SdkConstants;

import java.io.ByteArrayOutputStream;

final class PictureSaveCallback implements Camera.PictureCallback {
    private CameraCapture host;

    PictureSaveCallback(CameraCapture host) {
        this.host = host;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        Logger.logWithTag(SdkConstants.tag, "获取照片成功");

        // The camera is released and the preview view detached before decoding, so the preview is
        // gone even if later steps fail.
        CameraCapture.release();
        ((ViewGroup)this.host.surfaceView.getParent()).removeView(this.host.surfaceView);
        this.host.surfaceView = null;

        Logger.logWithTag(SdkConstants.tag, "surfaceview清理成功");

        Logger.logWithTag(SdkConstants.tag, "decodeByteArray start");
        // Decoding sits outside the try, so a null or undecodable array is not handled by the
        // catch below.
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        Logger.logWithTag(SdkConstants.tag, "decodeByteArray end");

        // The captured frame is rotated by 270 degrees before it is handed on
        Matrix matrix = new Matrix();
        matrix.preRotate(270);
        Logger.logWithTag(SdkConstants.tag, "createBitmap start");
        // The true flag applies filtering while the matrix rotates the full-size image.
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        Logger.logWithTag(SdkConstants.tag, "decodeByteArray end");

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] photoData = baos.toByteArray();

            CameraCapture.access$5200(this.host, photoData, photoData.length);
        } catch (Exception e) {
            Logger.logWithTag(SdkConstants.tag, "保存照片失败" + e.toString());
            e.printStackTrace();

            // The failure path stops the preview and releases the static camera before reporting
            // "1" to the host.
            CameraCapture.camera.stopPreview();
            CameraCapture.camera.release();
            CameraCapture.access$4800(null);

            CameraCapture.access$5100(this.host, "1");
        }

        Logger.logWithTag(SdkConstants.tag, "SDKHelper.nativeCaptureImage调用完毕!!!");
    }
}
