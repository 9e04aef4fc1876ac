package com.veltefen.idocr.reader;

import android.text.TextUtils;

/**
 * Session requests to the ID-card server and the reading of its replies. A reply begins with a
 * three-byte status: 000000 for success (data follows), or an error code Fnnnnn that stands for
 * -nnnnn.
 */
public class AuthClient {

    public static AuthClient instance;

    public static AuthClient getInstance() {
        if (instance == null) {
            synchronized (AuthClient.class) {
                if (instance == null) {
                    instance = new AuthClient();
                }
            }
        }
        return instance;
    }

    /** A success reply whole; an error reply cut to its status; anything else as it came. */
    public String parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        String upper = response.toUpperCase();
        if (upper.startsWith("F") && upper.length() >= 6) {
            return upper.substring(0, 6);
        }
        return upper;
    }

    /** Opens an app session for an electronic-licence read; 0 or the error code. */
    public int requestSession(String appid, String reqId, String userId, long startTime) {
        return open("02", appid, reqId, userId, startTime);
    }

    /** Opens a device session (eID read); 0 or the error code. */
    public int requestDeviceSession(String deviceType, String reqId, String userId, long startTime) {
        return open("03", deviceType, reqId, userId, startTime);
    }

    private int open(String kind, String id, String reqId, String userId, long startTime) {
        String body = id + ";" + reqId + ";" + userId + ";" + startTime + ";" + ReaderConfig.getDeviceIdMd5();
        String reply = TcpClient.getInstance().eidSendOut(CodecUtil.toBytes(kind + CodecUtil.asciiToHex(body)));
        return toCode(reply);
    }

    /**
     * 0 for a success reply, else the negative code: Fnnnnn from the server, or the hex text of
     * a local code (e.g. 22003 for a read timeout).
     */
    public static int toCode(String reply) {
        if (TextUtils.isEmpty(reply)) {
            return -1;
        }
        if (reply.startsWith("000000")) {
            return 0;
        }
        try {
            if (reply.startsWith("F")) {
                return Integer.parseInt(reply.replace("F", "-"));
            }
            return -Integer.parseInt(CodecUtil.hexToString(reply));
        } catch (Exception e) {
            return -1;
        }
    }
}
