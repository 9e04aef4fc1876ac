/*
 * Reads an electronic ID credential on Huawei or Honor phones by pairing a local eID carrier,
 * found through the TeIDAuthEngine SDK, with a session relayed to a server. startReading runs on a
 * background thread: it gets the carrier id, opens the TCP link, builds a request hash, calls
 * readEcCardEncrypted, and closes the socket before calling onSuccess or onError. A second path,
 * readEcCardData, sends card APDUs through EIDReadCardJNI and relays server-supplied command pairs
 * through sendCommandPair, readCipherData and readFileChunks, each mapping its outcome to an int.
 * readEcCard handles an NFC tag instead, connecting IsoDep and starting NfcCardReader's read
 * thread. State is shared through static fields of ReaderConfig, NfcManager and the singleton.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.telvotec.mobile.opensdk.authapi.ReqParams;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDAbilitiesTag;
import cn.telvotec.mobile.opensdk.authapi.TeIDAuthEngine;
import cn.telvotec.mobile.opensdk.authapi.TeIDInfo;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;
import cn.telvotec.mobile.opensdk.authapi.TeIDStatus;
import cn.telvotec.mobile.opensdk.authapi.TeIDStatusList;
import cn.telvotec.mobile.opensdk.authapi.TeIDType;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.jni.EIDReadCardJNI;

/**
 * 电子证照
 */
public class EcCardReader extends BaseReader {
    /**
     * Shared singleton, created lazily by getInstance; being public, other code can also read or
     * overwrite it directly.
     */
    public static EcCardReader instance;

    /**
     * Checks for null outside the lock so later calls skip synchronisation, and again inside so a
     * thread that waited on the lock reuses the instance the first thread created.
     */
    public static EcCardReader getInstance() {
        if (instance == null) {
            synchronized (EcCardReader.class) {
                if (instance == null) {
                    instance = new EcCardReader();
                }
            }
        }
        return instance;
    }

    public void startReading() {
        // Only an exact "HUAWEI" or "HONOR" manufacturer string proceeds; any other value reports
        // -93008 on the caller's thread, and no worker thread is started.
        if(!"HUAWEI".equals(Build.MANUFACTURER)&&!"HONOR".equals(Build.MANUFACTURER)){
            onError(-93008);
            return;
        }

        Logger.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReaderConfig.serverIp);
        // The SDK and network calls run on a new thread, so onError and onSuccess are invoked from
        // that thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String appeid=EcCardReader.this.queryEidStatus();
                Logger.log("appeid"+appeid);
                // An empty carrier id means queryEidStatus found no usable eID; the socket is not
                // opened yet, so nothing needs closing here.
                if(TextUtils.isEmpty(appeid)){
                    onError(-99012);
                    return;
                }
                // initTcp returns 0 on success; any other value is closed out and forwarded
                // unchanged as the error code.
                int flag = TcpClient.getInstance().initTcp();
                if (flag != 0) {
                    TcpClient.getInstance().closeTcpSocket();
                    onError(flag);
                    return;
                }
                Logger.log("tcpflag    " + flag);
                long curtime=System.currentTimeMillis();
                // The hash is stored in ReaderConfig and also seeds the result bean, so it must be
                // non-empty before continuing; an empty one reports -13004.
                ReaderConfig.dataHash = DeviceInfo.splitReqId();
                if(TextUtils.isEmpty(ReaderConfig.dataHash)){
                    TcpClient.getInstance().closeTcpSocket();
                    onError(-13004);
                    return;
                }
                final VeltefenResult resultBean = new VeltefenResult(ReaderConfig.dataHash);
                // Right-pads userId to 32 characters, e.g. a 10-character id gets padding(22)
                // appended.
                String eidId = ReaderConfig.userId + CodecUtil.padding(32 - ReaderConfig.userId.length());
                int flag21 = readEcCardEncrypted(ReaderConfig.deviceType,appeid,ReaderConfig.dataHash, eidId,curtime);
                // Closing before the branch leaves the socket closed whether the read succeeded or
                // failed.
                TcpClient.getInstance().closeTcpSocket();
                Logger.log("  while 2 flag  " + flag21);
                // Any positive value counts as success, including 999, the value
                // readEcCardEncrypted returns for the expected server reply; zero and negative
                // values are reported as errors.
                if (flag21 > 0) {
                    Logger.log("readCard success" + flag21);
                    onSuccess(resultBean);
                } else {
                    Logger.log("readCard failed" + flag21);
                    onError(flag21);
                }
            }
        }).start();
    }
    /**
     * Walks the SDK's eID status list and returns the carrier id of the first entry whose app
     * request code query succeeds and that carries TeIDInfo. Returns "" when the list call fails,
     * the list is empty, or no entry qualifies; everything else is logging.
     */
    public final String queryEidStatus(){
        TeIDAuthEngine eIDAuthEngine = TeIDAuthEngine.eID_GetInstance(ReaderConfig.appContext); // 获取単例对象

        ReqParams params = new ReqParams();
        TeIDStatusList teIDStatusList = new TeIDStatusList();

        long jlRet = eIDAuthEngine.eID_GeteIDStatusList(params, teIDStatusList); // 尝试获取eID列表
        // The SDK returns a long code; success is the index of RC_00.
        if (TeIDResultCode.RC_00.getIndex() != jlRet) {
            Logger.log("eID状况列表为空："+ eIDAuthEngine.eID_GetLastError());
        } else {
            Logger.log("eID状况列表如下：\n\n");
            int index = 0;
            for (TeIDStatus eidStatus : teIDStatusList.statusList) {
                Logger.log("eID载体 "+(++index)+" ---->\n\n");
                Logger.log("eID载体设备/厂商标识："+ eidStatus.getIssuer()+"\n\n");

                TeIDType eIDType = eidStatus.geteIDType();
                if (eIDType != null) {
                    Logger.log("eID通信类型："+ eIDType.toString()+"\n\n");
                } else {
                    Logger.log("eID通信类型：无"+"\n\n");
                }

                TeIDAbilitiesTag eIDAbilities = eidStatus.geteIDAbilitiesTag();
                if (eIDAbilities != null) {
                    Logger.log("eID能力标识："+ eIDAbilities.getMeaning()+"("+ eIDAbilities.toString()+" | 0x"
                            + Long.toHexString(eIDAbilities.getIndex()) + ")"+eIDType+"\n\n");
                } else {
                    Logger.log("eID能力标识：无\n\n");
                }

                // The app request code is requested only as a per-entry check; the StringResult
                // holding it is created inline and never read.
                long pcode = eIDAuthEngine.eID_GeteIDAppReqCode(eidStatus, new StringResult());
                if (TeIDResultCode.RC_00.getIndex() == pcode) {
                    TeIDInfo idInfo = eidStatus.geteIDInfo();
                    if (idInfo != null) {
                        Logger.log("eID载体相关信息："+  idInfo.toJSONString()+"\n\n");
                        // Returning here means later entries in the list are never inspected.
                        return idInfo.getIdcarrier();
                    } else {
                        Logger.log("eID载体相关信息："+"无："+"\n\n");
                    }
                } else {
                    Logger.log("eID应用请求码获取失败："+ eIDAuthEngine.eID_GetLastError()+"\n\n");
                }
            }
        }
        return "";
    }

    /**
     * NFC entry point that validates configuration, connects IsoDep to the tag and hands the read
     * to NfcCardReader's read thread.
     */
    @SuppressLint("MissingPermission")
    public void readEcCard(Intent intent, Tag tTag) {
        // Ignores taps within 3000 ms of the last update, with no callback: lastUpdateTime 10000
        // and now 12500 gives 2500 < 3000, so it returns. A value of 0 disables the throttle.
        if (ReaderConfig.lastUpdateTime != 0 && System.currentTimeMillis() - ReaderConfig.lastUpdateTime < 3000) {
            return;
        }
        Logger.log("读取ECCard");
        Tag tag = tTag;
        // Resets shared read state before a new card; cardState 2 marks this reader, while
        // IdentityCardReader sets 1.
        ReaderConfig.isInitialized = false;
        ReaderConfig.cardSerial = null;
        ReaderConfig.printEnabled = true;
        ReaderConfig.frameCount = 0;
        ReaderConfig.cardState = 2;
        boolean bIsoDep = false;

        try {
            if (TextUtils.isEmpty(ReaderConfig.serverIp)) {
                onError(-13010);
                return;
            }
            // A negative timeoutCount is itself reported as the error code.
            if (ReaderConfig.timeoutCount >= 0) {
                int len_array;
                // If an IsoDep connection is still open, the call only logs and does not start a
                // second read thread.
                if (null != NfcManager.isoDep && NfcManager.isoDep.isConnected()) {
                    Logger.log("重复读卡");
                } else {
                    // A non-null intent overrides tTag with its EXTRA_TAG; an intent without that
                    // extra leaves tag null and reports -53006.
                    if (null != intent) {
                        tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    }

                    if (null == tag) {
                        onError(-53006);
                        return;
                    }

                    onCardDetected();

                    len_array = tag.getTechList().length;
                    // 判断读取卡是否支持IsoDep
                    for (int j = 0; j < len_array; j++) {
                        // bIsoDep only decides which code the catch below reports; it does not
                        // stop the connection attempt.
                        if (tag.getTechList()[j].equals(IsoDep.class.getName())) {
                            bIsoDep = true;
                        }
                    }
                    // IsoDep.get returns null for a tag without IsoDep, so connect then throws
                    // NullPointerException and the catch reports -93002 because bIsoDep stayed
                    // false.
                    NfcManager.isoDep = IsoDep.get(tag);
                    NfcManager.isoDep.connect();
                    ReaderConfig.startTime = System.currentTimeMillis();
                    Logger.log("    NfcReadCard  mreqid  " + ReaderConfig.maxLength + "   mip " + ReaderConfig.serverIp);
                    NfcCardReader.getInstance().startReadThread();
                }
            } else {
                onError(ReaderConfig.timeoutCount);
            }
        } catch (SecurityException e) {
            // SecurityException from connect, e.g. for a tag that is no longer current, maps to
            // -13002.
            onError(-13002);
            Logger.logError(e);
        } catch (Exception e) {
            // NFC读取错误
            if (bIsoDep) {
                onError(-53002);
            } else {
                // 不支持IsoDep
                onError(-93002);
            }

            Logger.logError(e);
        }
    }
    /**
     * datas holds "in;out", each Base64 of ASCII hex text. The out part is decoded to hex, sent as
     * an APDU, and only if its trailer has 0x90 is the in part sent; its hex response, stripped of
     * the trailer, is re-encoded as Base64 and passed to readCipherData. A string without ';'
     * throws ArrayIndexOutOfBoundsException, rethrown through sneakyThrow.
     */
    public final int sendCommandPair(String datas) {
        try {
            String[] s = datas.split(";");
            String s1 = s[0];
            String s2 = s[1];
            Logger.log(" incmd " + s1);
            Logger.log("outcmd  " + s2);

            byte[] out = Base64.decode(s2, Base64.NO_WRAP);
            Logger.log("out cmd    = " + CodecUtil.bytesToHex(out));
            String changeHex = new String(out, "UTF-8");
            Logger.log("out cam hex : " + changeHex);

            out = EIDReadCardJNI.getInstance().apduFun(CodecUtil.hexToBytes(changeHex), true);
            Logger.log("out cmd  " + CodecUtil.bytesToHex(out));
            // -112 is the signed value of byte 0x90, checked in the second-last or third-last
            // position to accept both 90 00 and 90 00 00 trailers.
            if (out[out.length - 2] == -112 || out[out.length - 3] == -112) {
                byte[] apdu2 = Base64.decode(s1, Base64.NO_WRAP);
                Logger.log("in cmd    = " + CodecUtil.bytesToHex(apdu2));
                String inHex = new String(apdu2, "UTF-8");
                Logger.log("change Hex : " + changeHex);
                apdu2 = EIDReadCardJNI.getInstance().apduFun(CodecUtil.hexToBytes(inHex), true);
                Logger.log("in cmd  response   " + CodecUtil.bytesToHex(apdu2));
                String result = CodecUtil.bytesToHex(apdu2);
                // Longer patterns are tried first because "9000" is contained in both of the
                // others; checking it first would leave trailing digits behind.
                if (result.contains("9000698500")) {
                    result = result.replace("9000698500", "");
                } else if (result.contains("900000")) {
                    result = result.replace("900000", "");
                } else if (result.contains("9000")) {
                    result = result.replace("9000", "");
                } else {
                    // A response with none of the accepted trailers yields -13012.
                    return -13012;
                }
                String apudData = Base64.encodeToString(CodecUtil.hexToBytes(result), Base64.NO_WRAP);
                return readCipherData(apudData);
            } else {
                return -33001;
            }
        } catch (Throwable t) {
            // Rethrows the original Throwable, including checked UnsupportedEncodingException,
            // without wrapping or declaring it.
            throw sneakyThrow(t);
        }
    }
    // 电子证照
    public int readEcCardData(String appid, String datas1, String datas2, long curtime) {
        try {
            Logger.log(" ------------------------  电子 证照 start ------------------------- ");
            int flag = 0;
            flag = AuthClient.getInstance().requestSession(appid, datas1, datas2,curtime);
            if (flag == 0) {
                // 00a4040008A000000003454944
                byte[] apdu = {0x00, (byte)0xa4, 0x04, 0x00, 0x08, (byte)0xA0, 0x00, 0x00, 0x00, 0x03, 0x45, 0x49, 0x44};
                // 00a40000024000
                byte[] apdu1 = {0x00, (byte)0xa4, 0x00, 0x00, 0x02, 0x40, 0x00};
                // 00b0000808
                byte[] apdu2 = {0x00, (byte)0xb0, 0x00, 0x08, 0x08};
                // 0084000010
                byte[] apdu3 = {0x00, (byte)0x84, 0x00, 0x00, 0x10};

                byte[] out = EIDReadCardJNI.getInstance().apduFun(apdu, true);
                Logger.log("   apdu   return       " + CodecUtil.bytesToHex(out) + "  out.length " + out.length + " out.length-1=" + out[(out.length - 2)] + " out.length=" + out[(out.length - 2)] + " out.length-3=" + out[(out.length - 3)]);
                if (out.length > 4 && (out[(out.length - 2)] == -112 || out[(out.length - 3)] == -112)) {
                    out = EIDReadCardJNI.getInstance().apduFun(apdu1, true);
                    Logger.log("      apdu1   return      " + CodecUtil.bytesToHex(out));
                    if (out[(out.length - 2)] != -112 && out[(out.length - 3)] != -112) {
                        Logger.log("readEC错误2");
                        return -13012;
                    }

                    out = EIDReadCardJNI.getInstance().apduFun(apdu2, true);
                    Logger.log("      apdu2   return      " + CodecUtil.bytesToHex(out));
                    if (out[(out.length - 2)] == -112 || out[(out.length - 3)] == -112) {
                        byte[] idby = new byte[8];
                        // Keeps the first 8 response bytes, the data before the trailer, and
                        // encodes them as Base64.
                        System.arraycopy(out, 0, idby, 0, idby.length);
                        String idcc = Base64.encodeToString(idby, Base64.NO_WRAP);
                        Logger.log("    idcc    " + idcc);
                        out = EIDReadCardJNI.getInstance().apduFun(apdu3, true);
                        Logger.log("      apdu3   return      " + CodecUtil.bytesToHex(out));
                        if (out[(out.length - 2)] == -112 || out[(out.length - 3)] == -112) {
                            byte[] randombt = new byte[16];
                            System.arraycopy(out, 0, randombt, 0, randombt.length);
                            String rand = CodecUtil.bytesToHex(randombt);
                            Logger.log("    random    " + rand);

                            // Base64 of 8 bytes is 12 characters and 16 bytes give 32 hex
                            // characters, so ys is 45 characters with the ';'.
                            String ys = idcc + ";" + rand;
                            byte[] datas3 = CodecUtil.hexToBytes(CodecUtil.stringToHex(ys));
                            String result1 = TcpClient.getInstance().eidSendOut(datas3);
                            Logger.log("   result        " + result1);
                            String resultStr = CodecUtil.hexToString(result1);
                            Logger.log("   resultStr        " + resultStr);
                            // More than 10 characters is taken as a command pair; anything shorter
                            // is parsed as an error code.
                            if (!TextUtils.isEmpty(resultStr) && resultStr.length() > 10) {
                                return sendCommandPair(resultStr);
                            } else {
                                Logger.log(" 错误码  resultStr  2 " + resultStr);
                                // "22003" and "20002" are negated directly; otherwise each F
                                // becomes '-', e.g. "F13012" parses to -13012. Empty or
                                // non-numeric text throws NumberFormatException, caught below as
                                // -13012.
                                if(resultStr.equals("22003")||resultStr.equals("20002")){
                                    resultStr="-"+resultStr;
                                }
                                Logger.log(" 错误码  resultStr  2 " + resultStr);
                                return Integer.parseInt(resultStr.replaceAll("F", "-"));
                            }
                        }
                        Logger.log("readEC错误");
                        return -13012;
                    }

                    Logger.log("readEC错误1");
                    return -13012;
                }
                Logger.log("readEC错误3");
                return -13012;
            } else {
                Logger.log("readEC错误4:"+flag);
                return  flag;
            }
        } catch (Exception e) {
            Logger.logError(e);
            return -13012;
        }
    }
    /**
     * After requestDeviceSession returns 0, sends the carrier id as hex, encrypted by encryptJNI
     * under ReaderConfig.mode, through the JNI channel, then SM4-decrypts the reply and converts
     * it to text. A reply equal to the fixed marker returns 999; other text is parsed as an error
     * code. Any exception, including a parse failure, yields -99012.
     */
    public int readEcCardEncrypted(String dvc, String appid, String datas1, String datas2, long curtime) {
        try {
            Logger.log(" ------------------------  电子 证照 start ------------------------- ");
            int flag = 0;
            flag =  AuthClient.getInstance().requestDeviceSession(dvc, datas1, datas2,curtime);
            if (flag ==0) {
                String en=CodecUtil.stringToHex(appid);
                String en1=EIDReadCardJNI.getInstance().encryptJNI(en,  1,ReaderConfig.mode);
                byte[] enBytes=CodecUtil.hexToBytes(en1);
                String result =   EIDReadCardJNI.getInstance().eidSendOUT(enBytes);
                byte[] decryst=EIDReadCardJNI.getInstance().SM4DecryptJNI(result, 0);
                result = CodecUtil.bytesToHex(decryst);
                result = CodecUtil.hexToString(result);
                Logger.log("  resultStr   " + result);
                if (!TextUtils.isEmpty(result) && result.equals("ffffff000c8600900021fefe")) {
                    return 999;
                } else {
                    if(result.equals("22003")||result.equals("20002")){
                        result="-"+result;
                    }
                    Logger.log(" 错误码  resultStr  datas2 " + result);
                    // Each F becomes '-' before parsing, as in readEcCardData.
                    return Integer.parseInt(result.replaceAll("F", "-"));
                }
            } else {
                return flag;
            }
        } catch (Exception e) {
            Logger.logError(e);
            return -99012;
        }
    }

    /**
     * Selects a file on the card, reads its first 2 bytes as a big-endian length, e.g. 01 2C gives
     * "012C" and 300, and passes it to readFileChunks. Exceptions from either step, including its
     * NumberFormatException, become -13012.
     */
    public final int readCipherData(String datas) {
        try {
            byte[] apdu2 = {0x00, (byte)0xa4, 0x00, 0x00, 0x02, 0x40, 0x01};
            byte[] out = EIDReadCardJNI.getInstance().apduFun(apdu2, true);
            Logger.log("CipherData返回   " + CodecUtil.bytesToHex(out));
            // Fails unless one of the two trailer positions holds 0x90.
            if (out[(out.length - 2)] != -112 && out[(out.length - 3)] != -112) {
                return -13012;
            } else {
                byte[] apdu3 = {0x00, (byte)0xb0, 0x00, 0x00,0x02};
                out = EIDReadCardJNI.getInstance().apduFun(apdu3, true);
                Logger.log("CipherData数据返回   " + CodecUtil.bytesToHex(out));
                if (out[(out.length - 2)] == -112 || out[(out.length - 3)] == -112) {
                    byte[] datalength = new byte[2];
                    System.arraycopy(out, 0, datalength, 0, datalength.length);
                    int datalenth = Integer.parseInt(CodecUtil.bytesToHex(datalength), 16);
                    Logger.log("  输出 去90  datalenth= " + datalenth);

                    return readFileChunks(datalenth, datas);
                } else {
                    return -13012;
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
            return -13012;
        }
    }

    /**
     * Reads datalenth bytes starting at file offset 2, after the length prefix, in 128-byte reads,
     * then sends datas plus the Base64 file to the server in two halves. byData is indexed from 0
     * while the card offset is start, 2 bytes further on.
     */
    public final int readFileChunks(int datalenth,String datas) {
        byte[] byData = new byte[datalenth];
        int result;
        String arrStr;
        String arrStr2;

        // 每次读取128字节，文件前2字节为长度
        int chunkCount = datalenth / 128;
        String apdu;
        int count = 0;
        byte[] readResponses;
        while (true) {
            // A length of 2 or less skips every read and goes straight to sending an empty file.
            if (2 < datalenth) {
                int offset = count * 128;
                int start = 2 + offset;
                if (datalenth - start < 128) {
                    // Tracing 300: count 2 gives start 258, 42 bytes left, last 44 (hex "2c"), so
                    // the APDU is "00B00" + "102" + "2c".
                    int last = datalenth - start + 2;
                    Logger.log("last  " + last);
                    String sss = Integer.toHexString(start);
                    String aaa = Integer.toHexString(last);
                    Logger.log("sss  " + sss);
                    if (aaa.length() == 1) {
                        // A one-digit hex length is padded with 0 to keep the length byte two
                        // digits.
                        apdu = "00B00" + sss + "0" + Integer.toHexString(last);
                    } else {
                        apdu = "00B00" + sss + Integer.toHexString(last);
                    }
                    Logger.log("apdu    " + apdu);
                    readResponses = EIDReadCardJNI.getInstance().apduFun((CodecUtil.hexToBytes(apdu)), true);
                    String reStr = CodecUtil.bytesToHex(readResponses);
                    Logger.log("getData数据返回   " + reStr);
                    // A "900000" trailer drops 3 bytes from the copy, a plain "9000" drops 2; any
                    // other response ends the loop with -13012.
                    if (reStr.contains("900000")) {
                        System.arraycopy(readResponses, 0, byData, offset, readResponses.length - 3);
                    } else {
                        if (reStr.contains("9000")) {
                            System.arraycopy(readResponses, 0, byData, offset, readResponses.length - 2);
                        } else {
                            result = -13012;
                            break;
                        }
                    }
                } else {
                    String ddd = Integer.toHexString(start);
                    // Pads the hex offset to four digits by its length: "2" becomes "0002", "82"
                    // becomes "0082", "102" becomes "0102".
                    if (ddd.length() == 1) {
                        apdu = "00B0000" + ddd + "80";
                    } else {
                        if (ddd.length() == 3) {
                            apdu = "00B00" + ddd + "80";
                        } else {
                            apdu = "00B000" + ddd + "80";
                        }
                    }

                    Logger.log("apdu    " + apdu);
                    readResponses = EIDReadCardJNI.getInstance().apduFun((CodecUtil.hexToBytes(apdu)), true);
                    String reStr = CodecUtil.bytesToHex(readResponses);
                    Logger.log("apdu  " + apdu + "getData数据返回   " + reStr);
                    if (reStr.contains("900000")) {
                        System.arraycopy(readResponses, 0, byData, offset, readResponses.length - 3);
                    } else {
                        if (reStr.contains("9000")) {
                            System.arraycopy(readResponses, 0, byData, offset, readResponses.length - 2);

                        } else {
                            result = -13012;
                            break;
                        }
                    }
                }
                count++;

                Logger.log("num " + count + "  data " + CodecUtil.bytesToHex(byData));
                // Continues while count has not passed chunkCount; when it has, control falls
                // through to set result 0.
                if (chunkCount >= count) {
                    continue;
                }
            }
            result = 0;
            break;
        }

        if (result == 0) {// 拼接后分两段发送
            // The combined text is split at half its length, e.g. 101 characters send 50 then 51.
            String s = datas + ";" + Base64.encodeToString(byData, Base64.NO_WRAP);
            Logger.log("     getData   s " + s);
            arrStr = s.substring(0, s.length() / 2);
            arrStr2 = s.substring(s.length() / 2);
            Logger.log("     arrStr    " + arrStr);
            Logger.log("     arrStr2    " + arrStr2);

            byte[] left = CodecUtil.hexToBytes(CodecUtil.stringToHex(arrStr));
            String left2 = EIDReadCardJNI.getInstance().eidSendOUT(left);
            String datas2 = CodecUtil.hexToString(left2);
            Logger.log("  resultStr   " + datas2);
            // The second half is sent only when the first reply starts with "000000"; otherwise
            // the first reply is parsed as the error code.
            if (!TextUtils.isEmpty(datas2) && datas2.startsWith("000000")) {
                byte[] right = CodecUtil.hexToBytes(CodecUtil.stringToHex(arrStr2));
                String right2 = EIDReadCardJNI.getInstance().eidSendOUT(right);
                Logger.log("     getData   retu1 " + right2);
                Logger.log(" ------------------------  电子 证照 end ------------------------- ");
                datas2 = CodecUtil.hexToString(right2);

                Logger.log("  resultStr1   " + datas2);
                // Only an exact match with the marker string yields 999, which startReading's
                // callers treat as success.
                if (!TextUtils.isEmpty(datas2) && datas2.equals("ffffff000c8600900021fefe")) {
                    return 999;
                } else {
                    if(datas2.equals("22003")||datas2.equals("20002")){
                        datas2="-"+datas2;
                    }
                    Logger.log(" 错误码  resultStr  datas2 " + datas2);
                    return Integer.parseInt(datas2.replaceAll("F", "-"));
                }

            } else {

                if(datas2.equals("22003")||datas2.equals("20002")){
                    datas2="-"+datas2;
                }
                Logger.log(" 错误码  resultStr  datas1 " + datas2);
                return Integer.parseInt(datas2.replaceAll("F", "-"));
            }
        } else {
            return -13012;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown without a throws clause; the
     * RuntimeException return type lets callers write "throw sneakyThrow(t)" so the compiler sees
     * the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
