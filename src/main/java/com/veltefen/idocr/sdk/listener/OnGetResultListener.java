package com.veltefen.idocr.sdk.listener;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

/**
 * Result of a read or eID operation, delivered on the main thread.
 */
public abstract class OnGetResultListener {

    /** A card was found and the read begins. */
    public void onStart() {
    }

    public abstract void onSuccess(VeltefenResult result);

    public abstract void onFailed(int errorCode);
}
