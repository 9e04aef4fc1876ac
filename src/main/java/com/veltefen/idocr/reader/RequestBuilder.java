package com.veltefen.idocr.reader;

import android.content.Context;
import android.os.Build;

/**
 * The status report that ends every read (see TcpClient.sendSD).
 */
public class RequestBuilder {

    /** Comma-separated: app id, card serial, start, result, time used (ms), path, key source, app, model. */
    public static String buildMessage(Context context, String deviceType, String cardSerial, long startTime, int result, long useTime, String errorCode, int sequence) {
        StringBuilder sb = new StringBuilder();
        sb.append(deviceType == null ? "" : deviceType).append(',');
        sb.append(cardSerial == null ? "" : cardSerial).append(',');
        sb.append(startTime).append(',');
        sb.append(result).append(',');
        sb.append(useTime).append(',');
        sb.append(errorCode).append(',');
        sb.append(sequence).append(',');
        sb.append(context == null ? "" : context.getPackageName()).append(',');
        sb.append(Build.MODEL);
        return sb.toString();
    }
}
