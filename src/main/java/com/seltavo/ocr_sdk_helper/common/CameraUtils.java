/*
 * Opens the system camera so that it writes a photo straight to a Uri the caller supplies, and
 * builds unique temporary file paths under StoragePaths.tmpDir. The result comes back to the
 * activity's onActivityResult with request code 4097. The caller has to keep the Uri to read the
 * photo afterwards.
 */
package com.seltavo.ocr_sdk_helper.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class CameraUtils {

    /**
     * @param activity 通过相机仅仅拍取照片并存储到指定path，不涉及decode bitmap，不在内存中缓存bitmap
     */
    public static void startCameraCapture(Activity activity, Uri photoUri) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        i.setAction("android.media.action.IMAGE_CAPTURE");
        i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // If the camera cannot be started, for example because no app handles the intent, the
        // error is only printed and the caller gets no signal.
        try {
            activity.startActivityForResult(i, 4097);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成临时路径
     */
    public static String makeTempFilePath(String fileName) {
        // No separator is added before the time, so with time 1234 and name a.jpg the path is
        // tmpDir followed by 1234/a.jpg. Two calls in the same millisecond share one directory.
        String filePath = StoragePaths.tmpDir + System.currentTimeMillis();
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return filePath + File.separator + fileName;
    }
}
