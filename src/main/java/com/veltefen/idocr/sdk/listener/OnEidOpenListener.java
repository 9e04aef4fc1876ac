package com.veltefen.idocr.sdk.listener;

/**
 * Passed to eidToOpen.
 */
public interface OnEidOpenListener {
}
