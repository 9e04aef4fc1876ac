package com.veltefen.idocr.sdk.listener;

/**
 * Answer of eidIsOpen, on the main thread.
 */
public interface OnGetEidStatusListener {

    /** Whether the phone's eID is opened (its carrier answers). */
    void onResult(boolean isOpen);
}
