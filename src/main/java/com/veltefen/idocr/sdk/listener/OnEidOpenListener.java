package com.veltefen.idocr.sdk.listener;

/**
 * Answer of eidToOpen, on the main thread: the wallet that opens the eID was shown, or why not.
 */
public interface OnEidOpenListener {

    void onSuccess();

    void onFailed(int code);
}
