/*
 * Stand-in for the ZKTeco multi-card reader SDK (com.zkteco.zkmulticardreader), a USB card
 * reader device. No such device is attached here, so asking it for its terminal code fails.
 */
package com.zkteco.zkmulticardreader;

public class ZKMultiCardReader {

    public String queryTerminalCode() throws Exception {
        throw new java.io.IOException("no ZKTeco reader attached");
    }
}
