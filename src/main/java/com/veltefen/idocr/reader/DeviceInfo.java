package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltefen.jni.EIDReadCardJNI;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Static helpers that build the device part of a request id, and the ids of this device as the
 * reader's messages carry them. State is shared through ReaderConfig fields, and several methods
 * set ReaderConfig.sequence, which splitReqId reads afterwards to choose how to split.
 */
public class DeviceInfo {

    /** The Android id, or null when the system gives none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    /** The serial as a device id (see getSerial). */
    public static String getDeviceId() {
        return getSerial();
    }

    /**
     * The system serial (ro.serialno), "" when it can't be read: the device key of terminals
     * whose device type is 1 (serial).
     */
    public static String getSerial() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            return (String) get.invoke(null, "ro.serialno");
        } catch (Exception e) {
            Logger.log(e);
            return "";
        }
    }

    /**
     * Copies the stored id to every location in the list except holddid, the one it was just read
     * from. The order matches the read order in getImeiOrFallback. A failed copy is logged and
     * skipped, so the remaining locations are still tried.
     */
    public static void copyDeviceFile(String holddid, String didReqId) {
        Logger.log(" copyFile  " );
        SerialReader.setPath(didReqId);
        ArrayList<String> list = new ArrayList<>();
        list.add("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin");
        list.add("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin");
        list.add("/sdcard/idocr/data/storage/miRrDtuSed.bin");
        list.add("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin");
        list.add("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin");
        Logger.log("copyFile   list.size =  " + list.size());
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(holddid)) {
                    try {
                        FileUtil2.copyFile(list.get(i), didReqId);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }

            }

        }
    }

    /**
     * The random UUID in the input makes the result different on every call. The 32-char MD5 hex
     * is cut to chars 8..24, which is 17 chars, the same width as the other device keys.
     */
    public static String buildDeviceId(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(getModel());
        builder.append(getAndroidId(context));
        builder.append(getBuildTime());
        builder.append(getBuildFingerprint());
        builder.append(UUID.randomUUID().toString().replace("-", ""));
        String hex = md5Hex(builder.toString());
        Logger.log("  MyDeviceID  原串  ：" + builder.toString()+"   MD5  ： "+hex+"   截取     "+hex.substring(8, 25));
        return hex.substring(8, 25);
    }


    /**
     * Build.MANUFACTURER is upper-cased before comparing, so a name only matches if getName() is
     * upper case. Anything unmatched falls back to Other.
     */
    public static String getManufacturerCode() {
        String name = Build.MANUFACTURER.toUpperCase();
        String code = Manufacturer.Other.getCode();
        if (name.equals(Manufacturer.HZRPOS.getName())) {
            code = Manufacturer.HZRPOS.getCode();
        } else if (name.equals(Manufacturer.WANGPOS.getName())) {
            code = Manufacturer.WANGPOS.getCode();
        } else if (name.equals(Manufacturer.SHENGTENGPOS.getName())) {
            code = Manufacturer.SHENGTENGPOS.getCode();
        } else if (name.equals(Manufacturer.LIANDIPOS.getName())) {
            code = Manufacturer.LIANDIPOS.getCode();
        } else if (name.equals(Manufacturer.SUNMI.getName())) {
            code = Manufacturer.SUNMI.getCode();
        } else if (name.equals(Manufacturer.SAMSUNG.getName())) {
            code = Manufacturer.SAMSUNG.getCode();
        } else if (name.equals(Manufacturer.VIVO.getName())) {
            code = Manufacturer.VIVO.getCode();
        } else if (name.equals(Manufacturer.HUAWEI.getName())) {
            code = Manufacturer.HUAWEI.getCode();
        } else if (name.equals(Manufacturer.ZTE.getName())) {
            code = Manufacturer.ZTE.getCode();
        } else if (name.equals(Manufacturer.OPPO.getName())) {
            code = Manufacturer.OPPO.getCode();
        } else if (name.equals(Manufacturer.LG.getName())) {
            code = Manufacturer.LG.getCode();
        } else if (name.equals(Manufacturer.HTC.getName())) {
            code = Manufacturer.HTC.getCode();
        } else if (name.equals(Manufacturer.Coolpad.getName())) {
            code = Manufacturer.Coolpad.getCode();
        } else if (name.equals(Manufacturer.CMCC.getName())) {
            code = Manufacturer.CMCC.getCode();
        } else if (name.equals(Manufacturer.HUIYINGPOS.getName())) {
            code = Manufacturer.HUIYINGPOS.getCode();
        } else if (name.equals(Manufacturer.XIAOMI.getName())) {
            code = Manufacturer.XIAOMI.getCode();
        } else if (name.equals(Manufacturer.MEIZU.getName())) {
            code = Manufacturer.MEIZU.getCode();
        }

        // the manufacturer code is a binary string, returned as hex
        return Integer.toHexString(Integer.parseInt(code, 2));
    }

    /**
     * Returns a 17-char key. buildDeviceId already yields 17 chars, so padLength is normally 0.
     */
    public static String getPaddedDeviceId(Context context) {
        String deviceId = buildDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(deviceId);
        int padLength = 17 - deviceId.length();
        builder.append(CodecUtil.padding(padLength));
        return builder.toString();
    }

    /**
     * Layout is manufacturer hex, then LongUtil.getLong(), then an optional "00000", then the
     * device key. splitReqId cuts at ReaderConfig.getKeyLength() (plus 5 when the zeros are
     * appended), so that length must match everything before the key.
     */
    public static String getDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        String manufacturerCode = getManufacturerCode();
        builder.append(manufacturerCode);
        String id = LongUtil.getLong();
        builder.append(id);
        if ((!ReaderConfig.useDefaultLength)&&ReaderConfig.tagEnabled){
            builder.append("00000");
        }
        // This branch always sets sequence to 0. The other branch leaves it to getSerialNumber or
        // getImeiOrFallback.
        if (ReaderConfig.useDefaultLength) {
            ReaderConfig.sequence = 0;
            if (ReaderConfig.autoConnect) {
                String imeiResult = getImei(context);
                if (TextUtils.isEmpty(imeiResult)) {
                    builder.append(getPaddedDeviceId(context));
                } else {
                    builder.append(imeiResult);
                }
            } else {
                builder.append(getPaddedDeviceId(context));
            }
        } else {
            String key;
            if (ReaderConfig.logEnabled && ReaderConfig.lastResult == -1) {
                key = getSerialNumber();
            } else {
                key = getImeiOrFallback(context);
            }
            // Returns null only here. getImeiOrFallback returns "" when it fails, which also ends
            // up here.
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            builder.append(key);
        }
        return builder.toString();
    }


    /**
     * Splits getDeviceInfo() into prefix and key, sets userId and didTime, and returns prefix plus
     * the key to send. Any exception is logged and the current cryptData is returned, which is ""
     * if the failure came early.
     */
    public static String splitReqId() {
        String cryptData = "";
        int length = ReaderConfig.getKeyLength();
        if ((!ReaderConfig.useDefaultLength) && ReaderConfig.tagEnabled) {
            length += 5;
        }
        try {
            Logger.log("splitReqID   mimei  " + ReaderConfig.userId);
            String deviceInfo = getDeviceInfo(ReaderConfig.appContext);
            Logger.log("splitReqID   reqid  " + deviceInfo);
            Logger.log("splitReqID   mimei  " + ReaderConfig.userId);
            if (TextUtils.isEmpty(deviceInfo)) {
                return null;
            }
            // Sequence 0 and 3 mean the key came from an IMEI or a generated id, so it is used as
            // is with the fixed date "19700101".
            if (ReaderConfig.sequence == 0 || ReaderConfig.sequence == 3) {
                ReaderConfig.didTime = "19700101";
                if (ReaderConfig.sequence == 3) {
                    StringBuilder builder = new StringBuilder();
                    // pendingData is normalised to 17 chars. Longer values keep the last 17: a
                    // 20-char value drops its first 3. Shorter values are padded on the right.
                    if (ReaderConfig.pendingData.length() > 17) {
                        builder.append(ReaderConfig.pendingData.substring(ReaderConfig.pendingData.length() - 17));
                        cryptData = deviceInfo.substring(0, length) + builder;
                    } else {
                        builder.append(ReaderConfig.pendingData);
                        int paddingLength = 17 - ReaderConfig.pendingData.length();
                        builder.append(CodecUtil.padding(paddingLength));
                        cryptData = deviceInfo.substring(0, length) + builder.toString();
                    }
                } else {
                    cryptData = deviceInfo;
                }
                // userId is everything after the prefix, unpadded and undecrypted.
                ReaderConfig.userId = deviceInfo.substring(length);
                Logger.log("ParamsManager mimei" + ReaderConfig.userId);
            } else if (!deviceInfo.contains("FABFABFABFABFABFA")) {
                // the part after the prefix is the SM4-encrypted stored id: 17 chars of id, then the date
                Logger.log("  splitReqID 解密前    " + deviceInfo.substring(length));
                byte[] js = EIDReadCardJNI.getInstance().SM4DecryptJNI(deviceInfo.substring(length), 1);
                String decodeJS = CodecUtil.decode(js);
                Logger.log("  splitReqID 解密文件数据 1 " + decodeJS);
                Logger.log("  splitReqID 解密文件数据 2 " + decodeJS.substring(0, decodeJS.length() - 1));
                // Decoded layout example: for a 26-char result, chars 0..16 are userId, chars
                // 17..24 are didTime, and the last char is dropped.
                ReaderConfig.userId = decodeJS.substring(0, 17);
                ReaderConfig.didTime = decodeJS.substring(17, decodeJS.length() - 1);
                // Without pendingData, the decrypted id replaces the encrypted suffix in the
                // returned value.
                if (TextUtils.isEmpty(ReaderConfig.pendingData)) {
                    cryptData = deviceInfo.substring(0, length) + ReaderConfig.userId;
                } else {
                    StringBuilder builder = new StringBuilder();
                    if (ReaderConfig.pendingData.length() > 17) {
                        builder.append(ReaderConfig.pendingData.substring(ReaderConfig.pendingData.length() - 17));
                        cryptData = deviceInfo.substring(0, length) + builder;
                    } else {
                        builder.append(ReaderConfig.pendingData);
                        int paddingLength = 17 - ReaderConfig.pendingData.length();
                        builder.append(CodecUtil.padding(paddingLength));
                        cryptData = deviceInfo.substring(0, length) + builder.toString();
                    }
                }
            } else {
                ReaderConfig.didTime = "19700101";
                ReaderConfig.userId = "FABFABFABFABFABFA";
                if (!TextUtils.isEmpty(ReaderConfig.pendingData)) {
                    StringBuilder builder = new StringBuilder();
                    if (ReaderConfig.pendingData.length() > 17) {
                        builder.append(ReaderConfig.pendingData.substring(ReaderConfig.pendingData.length() - 17));
                        cryptData = deviceInfo.substring(0, length) + builder;
                    } else {
                        builder.append(ReaderConfig.pendingData);
                        int paddingLength = 17 - ReaderConfig.pendingData.length();
                        builder.append(CodecUtil.padding(paddingLength));
                        cryptData = deviceInfo.substring(0, length) + builder.toString();
                    }
                } else {
                    cryptData = deviceInfo;
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return cryptData;
    }

    /**
     * Sets sequence to 1 so splitReqId decrypts the key, unless it is the placeholder.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        ReaderConfig.sequence = 1;
        String serial = SerialReader.getSerial();
        if (TextUtils.isEmpty(serial)) {
            serial = "FABFABFABFABFABFA";
        }
        return serial;
    }

    public static String getBuildTime() {
        String buildTime = "";
        try {
            // Build.TIME is a long, so this is its decimal string.
            buildTime = String.valueOf(Build.TIME);
        } catch (Exception e) {
            Logger.log(e);
        }
        return buildTime;
    }

    /**
     * Returns "" if the lookup throws. Whatever the provider returns, including null, is passed
     * through.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            Logger.log(e);
        }
        return androidId;
    }

    public static String getBuildFingerprint() {
        String buildFingerprint = "";
        try {
            buildFingerprint = Build.FINGERPRINT;
        } catch (Exception e) {
            Logger.log(e);
        }
        return buildFingerprint;
    }

    /**
     * Returns 32 lowercase hex chars, or null if hashing fails. getBytes() uses the platform
     * default charset, so the same text can hash differently under another charset.
     */
    public static String md5Hex(String input) {
        try {
            char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            byte[] bytes = input.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            int length = digest.length;
            char[] result = new char[length * 2];
            int index = 0;
            for (int i = 0; i < length; i++) {
                byte b = digest[i];
                // The byte is sign-extended to int, and the mask keeps only its high nibble. For
                // example, (byte)0xA5 gives 'a' here and '5' on the next line.
                result[index++] = hexDigits[b >>> 4 & 15];
                result[index++] = hexDigits[b & 15];
            }
            return new String(result);
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns the device id normalised to 17 chars, or null when it is missing or contains
     * "unknown" in any case. With lastResult == 1 the id comes from the serial (getDeviceId())
     * instead of TelephonyManager.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        StringBuilder builder = new StringBuilder();
        String device = "";
        if (ReaderConfig.lastResult == 1) {
            device = getDeviceId();
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getDeviceId can throw SecurityException. It is caught and logged, which leaves
                // device empty and makes the method return null.
                try {
                    device = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        if (TextUtils.isEmpty(device) || device.contains("unknown") || device.toUpperCase().contains("UNKNOWN")) {
            return null;
        } else if (device.length() == 17) {
            return device;
        } else if (device.length() > 17) {
            // Longer ids keep their last 17 chars. Shorter ones are padded on the right, so a
            // 15-digit id gets 2 padding chars.
            return device.substring(device.length() - 17);
        } else {
            builder.append(device);
            int paddingLength = 17 - device.length();
            builder.append(CodecUtil.padding(paddingLength));
            return builder.toString();
        }
    }

    /**
     * Picks the device key and records its source in sequence. Without pendingData: 0 is an IMEI,
     * 1 is a serial or stored file. With pendingData: 2 is a serial or stored file, 3 is an IMEI.
     * Any uncaught failure returns "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiOrFallback(Context context) {
        if (TextUtils.isEmpty(ReaderConfig.pendingData)) {
            StringBuilder builder = new StringBuilder();
            if (ReaderConfig.lastResult == 1) {
                ReaderConfig.sequence = 0;
                String imei = getDeviceId();
                if (TextUtils.isEmpty(imei) || imei.contains("unknown") || imei.toUpperCase().equals("UNKNOWN")) {
                    return null;
                } else if (imei.length() == 17) {
                    return imei;
                } else if (imei.length() > 17) {
                    return imei.substring(imei.length() - 17);
                } else {
                    builder.append(imei);
                    int paddingLength = 17 - imei.length();
                    builder.append(CodecUtil.padding(paddingLength));
                    return builder.toString();
                }
            } else {
                String holddid = "";

                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String imei1 = null;
                    if (telephonyManager != null) {
                        try {
                            imei1 = telephonyManager.getDeviceId();
                        } catch (Exception e) {
                            imei1 = null;
                        }
                    }
                    // With no IMEI, the serial is tried next, then the stored files, then the
                    // placeholder.
                    if (TextUtils.isEmpty(imei1)) {
                        ReaderConfig.sequence = 1;
                        String serialNumber = SerialReader.getSerial();
                        if (TextUtils.isEmpty(serialNumber)) {
                            // fall back to the first stored device file that exists
                            try {
                                if (FileUtil2.exists("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin")) {
                                    byte[] bytes = FileUtil2.readBytes("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin");
                                    holddid = "/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin";
                                    serialNumber = new String(bytes, "UTF-8");

                                } else if (FileUtil2.exists("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin")) {
                                    byte[] bytes = FileUtil2.readBytes("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin");
                                    holddid = "/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin";
                                    serialNumber = new String(bytes, "UTF-8");
                                } else if (FileUtil2.exists("/sdcard/idocr/data/storage/miRrDtuSed.bin")) {
                                    byte[] bytes = FileUtil2.readBytes("/sdcard/idocr/data/storage/miRrDtuSed.bin");
                                    holddid = "/sdcard/idocr/data/storage/miRrDtuSed.bin";
                                    serialNumber = new String(bytes, "UTF-8");
                                } else if (FileUtil2.exists("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin")) {
                                    byte[] bytes = FileUtil2.readBytes("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin");
                                    holddid = "/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin";
                                    serialNumber = new String(bytes, "UTF-8");
                                } else if (FileUtil2.exists("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin")) {
                                    byte[] bytes = FileUtil2.readBytes("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin");
                                    holddid = "/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin";
                                    serialNumber = new String(bytes, "UTF-8");
                                } else {
                                    serialNumber = "FABFABFABFABFABFA";

                                }
                            } catch (Exception e) {
                                Logger.log(e);
                                serialNumber = "FABFABFABFABFABFA";
                                holddid = "";
                            }

                            Logger.log("getdidReqID" + serialNumber.length() + serialNumber);
                            // A stored id must be exactly 32 chars. Anything else is replaced by
                            // the placeholder and not copied, so a bad file is never spread to the
                            // other locations.
                            if (!serialNumber.equals("FABFABFABFABFABFA") && serialNumber.length() != 32) {
                                serialNumber = "FABFABFABFABFABFA";
                                holddid = "";
                            }
                            // holddid is set only when a file was read and passed the length
                            // check.
                            if (!TextUtils.isEmpty(holddid)) {
                                copyDeviceFile(holddid, serialNumber);
                            }
                        }
                        return serialNumber;
                    } else {
                        ReaderConfig.sequence = 0;
                        builder.append(imei1);
                        int paddingLength = 17 - imei1.length();
                        builder.append(CodecUtil.padding(paddingLength));
                        return builder.toString();
                    }
                } catch (Exception e) {
                    Logger.log(e);
                    return "";
                }

            }
        } else {
            String holddid2 = "";

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei1 = null;
                if (telephonyManager != null) {
                    try {
                        imei1 = telephonyManager.getDeviceId();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
                if (TextUtils.isEmpty(imei1)) {
                    // Same fallback chain as above, but sequence 2 tells splitReqId to decrypt the
                    // key and then replace it with pendingData.
                    ReaderConfig.sequence = 2;
                    String serialNumber = SerialReader.getSerial();
                    if (TextUtils.isEmpty(serialNumber)) {
                        // fall back to the first stored device file that exists
                        try {
                            if (FileUtil2.exists("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin")) {
                                byte[] bytes = FileUtil2.readBytes("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin");
                                holddid2 = "/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin";
                                serialNumber = new String(bytes, "UTF-8");

                            } else if (FileUtil2.exists("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin")) {
                                byte[] bytes = FileUtil2.readBytes("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin");
                                holddid2 = "/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin";
                                serialNumber = new String(bytes, "UTF-8");
                            } else if (FileUtil2.exists("/sdcard/idocr/data/storage/miRrDtuSed.bin")) {
                                byte[] bytes = FileUtil2.readBytes("/sdcard/idocr/data/storage/miRrDtuSed.bin");
                                holddid2 = "/sdcard/idocr/data/storage/miRrDtuSed.bin";
                                serialNumber = new String(bytes, "UTF-8");
                            } else if (FileUtil2.exists("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin")) {
                                byte[] bytes = FileUtil2.readBytes("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin");
                                holddid2 = "/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin";
                                serialNumber = new String(bytes, "UTF-8");
                            } else if (FileUtil2.exists("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin")) {
                                byte[] bytes = FileUtil2.readBytes("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin");
                                holddid2 = "/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin";
                                serialNumber = new String(bytes, "UTF-8");
                            } else {
                                serialNumber = "FABFABFABFABFABFA";
                                holddid2 = "";
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                            serialNumber = "FABFABFABFABFABFA";
                            holddid2 = "";
                        }
                        Logger.log("getdidReqID" + serialNumber.length() + serialNumber);
                        if (!serialNumber.equals("FABFABFABFABFABFA") && serialNumber.length() != 32) {
                            serialNumber = "FABFABFABFABFABFA";
                            holddid2 = "";
                        }
                        if (!TextUtils.isEmpty(holddid2)) {
                            copyDeviceFile(holddid2, serialNumber);
                        }
                    }
                    return serialNumber;
                } else {
                    // Sequence 3 makes splitReqId replace the key with pendingData.
                    ReaderConfig.sequence = 3;
                    return imei1 + CodecUtil.padding(17 - imei1.length());
                }
            } catch (Exception e) {
                Logger.log(e);
                return "";
            }
        }
    }

}
