/*
 * Provides one lazily created shared NfcManager and closes the NFC-B and IsoDep tag connections
 * held in static fields.
 */
package com.veltefen.idocr.reader;

import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcB;

import java.io.IOException;

public class NfcManager extends BaseReader{
    public static NfcManager instance;
    /**
     * These handles are static, so every caller shares the same open tag connections.
     */
    public static  NfcB nfcB;
    public static IsoDep isoDep;
    public static NfcManager getInstance(){
        if(instance==null){
            synchronized (NfcManager.class){
                if(instance==null){
                    instance=new NfcManager();
                }
            }
        }
        return instance;
    }
    /**
     * Each handle is closed on its own, and a field is set to null only if its close succeeds. A
     * failed close therefore leaves the reference in place for a later attempt.
     */
    public void closeNfc() {
        if (nfcB != null) {
            try {
                nfcB.close();
                nfcB = null;
            } catch (IOException e) {
                Logger.log("closeNFC-IOException" + e.getMessage());
                e.printStackTrace();
            }
        }
        if (isoDep != null) {
            try {
                isoDep.close();
                isoDep = null;
            } catch (IOException e) {
                Logger.log("closeNFC-IOException" + e.getMessage());
            }
        }
    }
}
