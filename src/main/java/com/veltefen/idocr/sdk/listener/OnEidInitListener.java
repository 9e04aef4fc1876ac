package com.veltefen.idocr.sdk.listener;

/**
 * Outcome of the SDK's initialisation.
 */
public interface OnEidInitListener {

    void onSuccess();

    void onFailed(int code);
}
