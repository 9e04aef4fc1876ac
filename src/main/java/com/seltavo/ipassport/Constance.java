package com.seltavo.ipassport;

import android.os.Environment;

/**
 * App-wide constants: the app's id and key for the SDK's request signature, and the storage
 * paths on the device's external storage.
 */
public class Constance {

    public static final String appID = "YOUR_APP_ID";

    public static final String appKey = "YOUR_APP_KEY";

    public static final String FILE_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/seltavo/";

    public static final String PASSPORT_TEMP_IMAGE_FILE_ROOT_PATH = FILE_ROOT_PATH + "passport/image/";
}
