package com.veltefen.idocr.sdk.listener;

/**
 * Passed to eidIsOpen.
 */
public interface OnGetEidStatusListener {
}
