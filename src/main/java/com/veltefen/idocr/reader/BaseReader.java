package com.veltefen.idocr.reader;

import android.os.Handler;
import android.os.Looper;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

/**
 * What every reader worker shares: the one result listener (the workers are separate singletons)
 * and its delivery, always on the main thread since listeners touch views.
 */
public class BaseReader {

    protected static OnGetResultListener resultListener;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A read stopped before it began (no card, no server, unsupported card). */
    public void onError(int code) {
        notifyFailed(code);
    }

    /** A started read ended without a result. */
    public void onFailure(int code) {
        ReaderConfig.lastUpdateTime = System.currentTimeMillis();
        notifyFailed(code);
    }

    public void onSuccess(VeltefenResult result) {
        ReaderConfig.lastUpdateTime = System.currentTimeMillis();
        final OnGetResultListener listener = resultListener;
        final VeltefenResult r = result;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(r);
                }
            });
        }
    }

    public void onCardDetected() {
        notifyStart();
    }

    /** Marks a read as running (readCardByType starts none while one runs) and reports its start. */
    public void prepareRead() {
        ReaderConfig.isReading = true;
        notifyStart();
    }

    public void reportError(int code) {
        notifyFailed(code);
    }

    public void notifyStart() {
        final OnGetResultListener listener = resultListener;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
    }

    public void notifyFailed(final int code) {
        final OnGetResultListener listener = resultListener;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(code);
                }
            });
        }
    }

    /** A result that carries data besides its request id (an eID signature). */
    public void notifySuccess(String reqId, String data) {
        VeltefenResult result = new VeltefenResult(reqId);
        result.setData(data);
        onSuccess(result);
    }
}
