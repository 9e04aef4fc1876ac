/*
 * Single-method callback that passes an Android NFC Tag to its implementer.
 */
package com.veltefen.idocr.sdk.listener;

import android.nfc.Tag;

/**
 *      nfc监听
 */
public interface OnNFCEvent {

    /**
     * Called with the detected Tag.
     */
    void onNFCEvent(Tag tag);

}
