/*
 * Runs one NFC card read on a background thread and reports its outcome. readCardByType resets the
 * per-read ReaderConfig fields, checks the callback and card type, and does nothing while
 * ReaderConfig.isReading is set. Otherwise it records cardState, calls prepareRead and starts the
 * thread. The thread opens TCP, derives a request hash, reads through the native EIDReadCardJNI
 * reader or through EcCardReader, sends the flag to the server and may repeat up to retryCount
 * times. It then calls onSuccess or onFailure, closes NFC and TCP and clears isReading.
 */
package com.veltefen.idocr.reader;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.jni.EIDReadCardJNI;

public class NfcCardReader extends BaseReader {

    public static NfcCardReader instance;

    public static NfcCardReader getInstance() {
        if (instance == null) {
            synchronized (NfcCardReader.class) {
                if (instance == null) {
                    instance = new NfcCardReader();
                }
            }
        }
        return instance;
    }


    /**
     * The hex mac is decoded into ReaderConfig.cardSerial, which the native read passes on as the
     * card serial.
     */
    public void readCardWithParam(int mode, VelteFenReadCardCallBack velteFenReadCallBack, String mac) {
        ReaderConfig.cardSerial = CodecUtil.hexToString(mac);
        readCardByType(mode, velteFenReadCallBack);
    }

    /**
     * A thrown exception reports -1 and still runs the NFC/TCP close and the
     * isReading reset below.
     */
    public void startReadThread() {
        Logger.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReaderConfig.serverIp);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String reqPeridEc;
                        int did_flag = 0;
                        int readnum = 0;
                        VeltefenResult veltefenResult = null;

                        // The loop normally runs once: only the retry path's continue returns to
                        // the top, and the break below ends every other path, including failures
                        // and caught exceptions.
                        while (true) {
                            try {
                                // A new attempt needs a non-positive flag and no release since the
                                // read began; after a success or a release, control falls through
                                // to the break with the flag unchanged.
                                if (did_flag <= 0 && !ReaderConfig.isInitialized) {
                                    did_flag = TcpClient.getInstance().initTcp();
                                    // A nonzero result from initTcp means the connection failed;
                                    // both channels are closed, and that value becomes the
                                    // reported flag.
                                    if (did_flag != 0) {
                                        NfcManager.getInstance().closeNfc();
                                        TcpClient.getInstance().closeTcpSocket();
                                    } else {
                                        Logger.log("tcpflag    " + did_flag);
                                        long mstart = System.currentTimeMillis();
                                        ReaderConfig.dataHash = DeviceInfo.splitReqId();
                                        // Without a request hash the attempt fails with -13004 and
                                        // is not retried.
                                        if (TextUtils.isEmpty(ReaderConfig.dataHash)) {
                                            did_flag = -13004;
                                        } else {
                                            Logger.log("data_reqid" + ReaderConfig.dataHash + "didflag:" + ReaderConfig.sequence);
                                            veltefenResult = new VeltefenResult(ReaderConfig.dataHash);
                                            // cardState 1, or useDefaultLength, takes the native
                                            // path; cardState 2 otherwise reads through
                                            // EcCardReader. Both paths map -93001 to -1 and send
                                            // the flag to the server, tagged "0" and "2"
                                            // respectively.
                                            if (ReaderConfig.cardState == 1 || ReaderConfig.useDefaultLength) {
                                                did_flag = EIDReadCardJNI.getInstance().readCardJNI(ReaderConfig.deviceType, ReaderConfig.userId, ReaderConfig.dataHash, ReaderConfig.maxLength, mstart, ReaderConfig.errorCount, 1, ReaderConfig.sequence, ReaderConfig.didTime, ReaderConfig.mode, ReaderConfig.cardSerial, ReaderConfig.stopped ? 1 : 0, ReaderConfig.getDeviceIdMd5(), ReaderConfig.transactionCode, veltefenResult);
                                                if (did_flag == -93001) {
                                                    did_flag = -1;
                                                }
                                                Logger.log("  while last  " + TcpClient.getInstance().sendSD(did_flag, "0"));
                                            } else {
                                                // The user id is padded to 32 characters; a
                                                // 20-character id, for example, gets padding(12).
                                                reqPeridEc = ReaderConfig.userId + CodecUtil.padding(32 - ReaderConfig.userId.length());
                                                did_flag = EcCardReader.getInstance().readEcCardData(ReaderConfig.deviceType, ReaderConfig.dataHash, reqPeridEc, mstart);
                                                if (did_flag == -93001) {
                                                    did_flag = -1;
                                                }
                                                Logger.log("  while last  " + TcpClient.getInstance().sendSD(did_flag, "2"));
                                            }
                                            readnum++;
                                            // The socket is closed after each attempt, so a retry
                                            // reopens it through initTcp.
                                            TcpClient.getInstance().closeTcpSocket();
                                            Logger.log("  while 2 flag  " + did_flag + "  readnum  " + readnum);
                                            // read again until the configured count is reached; a positive flag ends the loop
                                            if (readnum < ReaderConfig.retryCount && ReaderConfig.cardState != 2) {
                                                continue;
                                            }
                                        }

                                    }
                                }
                            } catch (Exception ex2) {
                                did_flag = -1;
                                Logger.logError(ex2);
                            }
                            break;
                        }
                        // Only a positive flag counts as success and hands over the result object
                        // built for the last attempt; zero and negative flags go to onFailure.
                        if (did_flag > 0) {

                            Logger.log("readCard success" + did_flag);
                            onSuccess(veltefenResult);

                        } else {
                            Logger.log("readCard failed" + did_flag);
                            onFailure(did_flag);

                        }
                        try {
                            NfcManager.getInstance().closeNfc();
                            TcpClient.getInstance().closeTcpSocket();
                        } catch (Exception ex) {
                            Logger.logError(ex);
                        }
                        // Cleared only after the closes; readCardByType refuses to start a read
                        // while this is set.
                        ReaderConfig.isReading = false;
                    }
                }
        ).start();
    }


    public void readCardByType(int cardtype, VelteFenReadCardCallBack velteFenReadCallBack) {
        // Undoes any release so the thread may run, and resets per-read fields before validation,
        // so even a rejected call leaves them reset.
        ReaderConfig.isInitialized = false;
        ReaderConfig.callback = velteFenReadCallBack;
        ReaderConfig.printEnabled = false;
        ReaderConfig.frameCount = 0;
        try {
            // A null callback fails with -53020 and types other than 1 and 2 fail with -13009; a
            // call made while a read is running is dropped with no report.
            if (velteFenReadCallBack == null){
                onFailure(-53020);
                return;
            }
            if (cardtype == 1 || cardtype == 2) {
               if (!ReaderConfig.isReading) {
                    ReaderConfig.cardState = cardtype;
                    prepareRead();
                    Logger.log("    NfcReadCard  mreqid  " + ReaderConfig.maxLength);
                   ReaderConfig.startTime = System.currentTimeMillis();
                    getInstance().startReadThread();
                }
            } else {
                onFailure(-13009);

            }
        } catch (Exception ex) {
            // Any exception while preparing or starting the thread reports -13002.
            onFailure(-13002);
            Logger.logError(ex);
        }

    }
}
