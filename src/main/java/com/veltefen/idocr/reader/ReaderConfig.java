/*
 * Holds reader settings and per-read state for the whole process as public static fields that the
 * reader classes read and write directly. A few getters derive values from them: a key length, a
 * cached device id and that id's MD5.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;

public class ReaderConfig {
    public static VelteFenReadCardCallBack callback;
    public static Context appContext;
    public static String cachedDeviceId;
    public static boolean autoConnect = true;
    public static boolean isInitialized;
    public static boolean isReading;
    public static boolean stopped;
    public static boolean printEnabled = true;
    public static String deviceType;
    public static String userId = "";
    public static String serverIp;
    public static int serverPort;
    public static int mode;
    /**
     * sendSD skips its report whenever mode equals this value.
     */
    public static int disabledMode = 48810;
    public static String cardUid;
    public static String cardSerial;
    public static String pendingData;
    public static int errorCount;
    public static int lastResult = -1;
    public static long lastUpdateTime;
    public static int retryCount;
    public static int maxLength = 128;
    public static int timeoutCount;
    public static String dataHash;
    public static boolean debugEnabled;
    public static boolean logEnabled = true;
    public static int cardState;
    public static boolean useDefaultLength;
    public static int keyLength;
    public static String didTime = "";
    public static int frameCount;
    /**
     * sendBizData appends this value as-is into its request.
     */
    public static String transactionCode = "100000";
    public static long startTime;
    public static boolean tagEnabled;
    public static int sequence;
    public static String tagAddress;

    /**
     * Returns 8 when useDefaultLength is set or keyLength is still 0; otherwise it returns
     * keyLength. For example, keyLength 16 gives 16.
     */
    public static int getKeyLength() {
        if (useDefaultLength) {
            return 8;
        }
        return keyLength == 0 ? 8 : keyLength;
    }

    /**
     * Fetches the id from DeviceInfo once and caches it. The id stays null while appContext is
     * null, and an empty result is fetched again on the next call.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            if (appContext != null) {
                cachedDeviceId = DeviceInfo.getDeviceId(appContext);
            }
        }
        return cachedDeviceId;
    }

    /**
     * Returns the upper-case MD5 hex of the device id, or a 32-character run of F's when the id or
     * its hash is empty. sendBizData appends it as the last request field.
     */
    public static String getDeviceIdMd5(){
        String id=getDeviceId();
        String result="FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        if(TextUtils.isEmpty(id)){
            return result;
        }
        String md5=CodecUtil.md5(id);
        Logger.log("md5"+md5);
        if(TextUtils.isEmpty(md5)) return result;
        return md5.toUpperCase();
    }

}
