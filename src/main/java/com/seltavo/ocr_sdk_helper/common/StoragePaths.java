/*
 * Builds fixed directory paths once, when the class loads: under the external storage root they
 * nest seltavo, passport and image, with tmp and tmpicon below image. It also holds a static
 * Bitmap field shared across the process, which starts as null.
 */
package com.seltavo.ocr_sdk_helper.common;

import android.graphics.Bitmap;
import android.os.Environment;

public class StoragePaths {

    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String seltavoDir = externalStorageDir + "/seltavo";
    public static final String passportDir = seltavoDir + "/passport";
    public static final String imageDir = passportDir + "/image";
    public static final String tmpDir = imageDir + "/tmp";
    public static final String tmpIconDir = imageDir + "/tmpicon";

    public static Bitmap cachedBitmap = null;
}
