package com.veltefen.idocr.sdk.listener;

import java.io.IOException;

/**
 * The link to a card held by an external (Bluetooth) reader: the SDK sends the card its
 * commands through it.
 */
public interface VelteFenReadCardCallBack {

    /** Sends one command APDU to the card and returns its response APDU. */
    byte[] transceive(byte[] command) throws IOException;
}
