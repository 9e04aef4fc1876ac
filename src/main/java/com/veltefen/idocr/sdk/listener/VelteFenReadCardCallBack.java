package com.veltefen.idocr.sdk.listener;

/**
 * Passed to the reads through an external (Bluetooth) reader.
 */
public interface VelteFenReadCardCallBack {
}
