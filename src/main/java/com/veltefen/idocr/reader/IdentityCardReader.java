/*
 * Starts an NFC read of an NfcB identity card: after checking the server address and timeout
 * state, it takes the tag from the intent or argument, connects NfcB and hands off to
 * NfcCardReader's read thread. Failures are reported as numeric codes through BaseReader's
 * onError, and state is shared through static fields of ReaderConfig and NfcManager.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.text.TextUtils;

/**
 * 身份证
 */
public class IdentityCardReader extends BaseReader {
    public static IdentityCardReader instance;

    /**
     * Double-checked lazy creation, the same pattern as EcCardReader.
     */
    public static IdentityCardReader getInstance() {
        if (instance == null) {
            synchronized (IdentityCardReader.class) {
                if (instance == null) {
                    instance = new IdentityCardReader();
                }
            }
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void readIdentityCard(Intent intent, Tag tTag) {
        Logger.log( "读取identity");
        Tag tag = tTag;
        ReaderConfig.isInitialized = false;
        ReaderConfig.cardSerial = null;
        ReaderConfig.printEnabled = true;
        ReaderConfig.frameCount = 0;
        // cardState 1 marks this reader; EcCardReader sets 2.
        ReaderConfig.cardState = 1;
        boolean bNfcB = false;
        try {
            // NFC卡类型必须是B型
            if (TextUtils.isEmpty(ReaderConfig.serverIp)) {

                onError(-13010);
                return;
            }
            if (ReaderConfig.timeoutCount >= 0) {
                int len_array;
                // An open NfcB connection means a read is already running, so the call only logs.
                if (null != NfcManager.nfcB && NfcManager.nfcB.isConnected()) {
                    Logger.log("重复读卡");
                } else {
                    if (null != intent) {
                        // A non-null intent overrides tTag; without EXTRA_TAG this yields null and
                        // -53006.
                        tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    }

                    if (null == tag) {
                        onError(-53006);
                        return;
                    }

                    onCardDetected();

                    len_array = tag.getTechList().length;
                    // 判断读取卡类型是否为B卡
                    for (int j = 0; j < len_array; j++) {
                        if (tag.getTechList()[j].equals(NfcB.class.getName())) {
                            bNfcB = true;
                        }
                    }

                    // Unlike EcCardReader, startTime is set before connecting.
                    ReaderConfig.startTime = System.currentTimeMillis();
                    // NfcB.get returns null for a tag without NfcB, so connect throws and the
                    // catch reports -93002.
                    NfcManager.nfcB = NfcB.get(tag);
                    NfcManager.nfcB.connect();
                    Logger.log("    NfcReadCard  mreqid  " + ReaderConfig.maxLength + "   mip " + ReaderConfig.serverIp);
                    NfcCardReader.getInstance().startReadThread();
                }
            } else {
                onError(ReaderConfig.timeoutCount);
            }
        }catch (SecurityException e) {
            onError(-13002);
            Logger.logError(e);
        } catch (Exception e) {
            // NFC读取错误
            if (bNfcB) {
                onError(-53002);
            } else {
                // 不支持B卡
                onError(-93002);
            }
            Logger.logError(e);
        }
    }

}
