package com.seltavo.ipassport;

/**
 * App-wide constants: the app's id and key for the SDK's request signature, and the storage
 * paths (the photo path is also spelled out by hand in the pages that read it back).
 */
public class Constance {

    public static final String appID = "YOUR_APP_ID";

    public static final String appKey = "YOUR_APP_KEY";

    public static final String FILE_ROOT_PATH = "/storage/emulated/0/seltavo/";

    public static final String PASSPORT_TEMP_IMAGE_FILE_ROOT_PATH = FILE_ROOT_PATH + "passport/image/";
}
