/*
 * Runs two identity-signing flows on one shared instance. Each flow starts from a public entry
 * method that validates input, notifies the start and hands the blocking network work to a new
 * thread. The web-certificate flow sends an encrypted request over TCP and downloads the reply in
 * numbered chunks. It then opens a wallet link with that reply and polls an HTTP query endpoint
 * through the main-thread handler and the callback, first for data to sign, which opens the
 * signing wallet, then for the final result. The eID-sign flow sends TeIDSignEngine's info over
 * TCP and gives the decrypted reply back to the engine to get the signed packet. Both flows keep
 * their state in the instance fields, so a second flow started early overwrites them, and each
 * failure goes through reportError.
 */
package com.veltefen.idocr.reader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import cn.telvotec.mobile.opensdk.openapi.TeIDSignEngine;
import cn.telvotec.mobile.opensdk.authapi.ReqParams;
import cn.telvotec.mobile.opensdk.authapi.StringResult;
import cn.telvotec.mobile.opensdk.authapi.TeIDResultCode;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.jni.EIDReadCardJNI;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class EidWebSigner extends BaseReader {
    /**
     * Set lazily by getInstance. It holds the flow state that the worker thread, the handler and
     * the callback all share.
     */
    public static EidWebSigner instance;
    public Activity activity;
    /**
     * Prefix of the wallet link opened after the chunked download; the downloaded text is appended
     * as it is, without URL encoding.
     */
    public String walletReadUrl = "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.action.geteidcode&request=";
    /**
     * Prefix of the signing wallet link; the dataToSign received from the query server is appended
     * to it.
     */
    public String walletSignUrl = "wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.action.eidsign&sign=";
    /**
     * A fresh 32-character hex serial for each web-certificate run, a random UUID with its dashes
     * removed. It goes into the encrypted request and is sent as serialNumber in every poll.
     */
    public String ecUuid = "";
    public String signRequest;
    public String displayData;
    /**
     * Filled by the callback when a SignPass poll returns a non-empty msg, then read when message
     * 658 opens the signing wallet.
     */
    public String dataToSign = "";
    /**
     * Both counters are raised in sendRequest before each poll and reset at the start of
     * executeWebEc. The handler stops after 10 SignPass and 20 EcertResult polls.
     */
    public int ecertQueryCount = 0;
    public int signPassCount = 0;
    /**
     * "3" for the web-certificate flow and "4" for eID signing; it is sent with every reportError
     * and with the final success report.
     */
    public String businessType;
    /**
     * Port of the HTTP query service used in the polling URL.
     */
    public int port = 10999;
    /**
     * Assigned by getEidInfo and read by performSign, so getEidInfo must run first.
     */
    public TeIDSignEngine signEngine;
    // Opens the sign wallet or polls the query server until the retry limit is reached.
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 658 opens the signing wallet, which schedules 60000002. Message 60000001 is
            // scheduled after the read wallet opens or after an empty SignPass reply. Each poll
            // therefore sets up the next one until data arrives or the limit is reached.
            switch (msg.what) {
                case 658:
                    openWallet(walletSignUrl, dataToSign, 1);
                    break;
                case 60000001:
                    int spc = signPassCount;
                    // spc is the number of polls already sent; once ten have gone out, -35005 is
                    // reported instead of another poll.
                    if (spc < 10) {
                        sendRequest(ecUuid, 0);
                    } else {
                        reportError(-35005);
                    }
                    break;
                case 60000002:
                    if (ecertQueryCount < 20) {
                        sendRequest(ecUuid, 1);
                    } else {
                        reportError(-35005);
                    }
                    break;
            }
        }
    };

    /**
     * Creation is double-checked under the class lock, and every caller gets the same instance.
     */
    public static EidWebSigner getInstance() {
        if (instance == null) {
            synchronized (EidWebSigner.class) {
                if (instance == null) {
                    instance = new EidWebSigner();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point of the web-certificate flow. The checks run in order and only the first failure
     * is reported: a blank display text gives -13008, and one of 141 characters gives -13009.
     */
    public void readWebEc(String sequenceId, String dataToBeDisplayed) {
        try {
            Logger.log("  readWEBECImpl    sequenceId=" + sequenceId + "     dataToBeDisplayed=" + dataToBeDisplayed);
            Logger.log("   厂商   " + Build.MANUFACTURER);
            // Clears card state left by any earlier read before the new flow starts.
            ReaderConfig.isInitialized = false;
            ReaderConfig.cardSerial = null;
            this.businessType = "3";
            // A negative timeoutCount is reported as the error code itself.
            if (ReaderConfig.timeoutCount < 0) {
                reportError(ReaderConfig.timeoutCount);
            } else if (!"HUAWEI".equals(Build.MANUFACTURER) && !"HONOR".equals(Build.MANUFACTURER)) {
                reportError(-93008);
            } else if (TextUtils.isEmpty(dataToBeDisplayed)) {
                reportError(-13008);
            } else if (dataToBeDisplayed.length() > 140) {
                reportError(-13009);
            } else {
                notifyStart();
                Logger.log("  readWEBECImpl   读卡开始  ");
                this.displayData = dataToBeDisplayed;
                this.signRequest = buildRequest(sequenceId, dataToBeDisplayed);
                // An empty request hash ends the flow through notifyFailed only, so unlike
                // reportError no code is passed to sendSD.
                ReaderConfig.dataHash = DeviceInfo.splitReqId();
                if (TextUtils.isEmpty(ReaderConfig.dataHash)) {
                    notifyFailed(-13004);
                    return;
                }
                // The TCP exchange blocks, so it runs on a new thread. seid is userId followed by
                // CodecUtil.padding for its shortfall from 32 characters.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        executeWebEc(ReaderConfig.deviceType, ReaderConfig.dataHash, (ReaderConfig.userId + CodecUtil.padding(32 - ReaderConfig.userId.length())), signRequest, displayData);
                    }
                }).start();
            }
        } catch (SecurityException e) {
            reportError(-13002);
            Logger.logError(e);
        } catch (Exception e2) {
            reportError(-53001);
            Logger.logError(e2);
        }
    }

    /**
     * Runs on the worker thread: one encrypted request over TCP, then a chunked download, then the
     * read wallet opens. Each early exit after initTcp reports an error and closes the socket.
     */
    public final void executeWebEc(String cid, String reqid, String seid, String dataToSign, String dataToBeDisplayed) {
        try {
            Logger.log("web EC   cid=" + cid + "   reqid=" + reqid + "   seid=" + seid + "   dataToBeDisplayed=" + dataToBeDisplayed + "    dataToSign=" + dataToSign);
            int initTcpCode = TcpClient.getInstance().initTcp();
            if (initTcpCode != 0) {
                reportError(initTcpCode);
                return;
            }
            // Registers this business with tag "23" and the current time before the encrypted
            // request is sent.
            int saveBizDataTag = TcpClient.getInstance().sendBizData(cid, reqid, seid, System.currentTimeMillis(), "23");
            if (saveBizDataTag != 0) {
                reportError(saveBizDataTag);
                TcpClient.getInstance().closeTcpSocket();
                return;
            }
            // Resetting here gives each run its own poll budget and its own serial number.
            this.ecertQueryCount = 0;
            this.signPassCount = 0;
            this.ecUuid = UUID.randomUUID().toString().replace("-", "");
            Logger.log("    ecUUID+dataToSign++dataToBeDisplayed   " + this.ecUuid + ";" + dataToSign + ";" + dataToBeDisplayed);
            Logger.log("str2HexStr   3   " + CodecUtil.str2HexStr(this.ecUuid + ";" + dataToSign + ";" + dataToBeDisplayed));
            // The plaintext is "serial;dataToSign;display", hex-encoded before encryption.
            String encryptStr = EIDReadCardJNI.getInstance().encryptJNI(CodecUtil.str2HexStr(this.ecUuid + ";" + dataToSign + ";" + dataToBeDisplayed), 1, ReaderConfig.mode);
            Logger.log("web EC    encryptStr=" + encryptStr);
            String result = TcpClient.getInstance().eidSendOutGetData(CodecUtil.hexStr2Bytes(encryptStr));
            Logger.log("web EC    result=" + result);
            byte[] decryptBytes = EIDReadCardJNI.getInstance().SM4DecryptJNI(result, 0);
            Logger.log(" bbf " + decryptBytes.length);
            String resultStrF = CodecUtil.bytes2HexStr(decryptBytes);
            Logger.log(" 业务数据解密   resultStrF  " + resultStrF);
            resultStrF = CodecUtil.hexStr2Str(resultStrF);
            Logger.log(" resultStrF resultStrF=" + resultStrF);
            StringBuilder receiveData = new StringBuilder();
            // A success reply is "000000" followed by more data. Anything else goes down either
            // branch, which reports the code parsed from the raw reply and closes the socket.
            if (TextUtils.isEmpty(resultStrF) || !resultStrF.startsWith("000000") || resultStrF.length() <= 6) {
                if (TextUtils.isEmpty(result) || !result.startsWith("F")) {
                    Logger.log("web EC   错误2    ");
                    reportError(parseErrorCode(result));
                    TcpClient.getInstance().closeTcpSocket();
                    return;
                }
                Logger.log("web EC   错误1    ");
                reportError(parseErrorCode(result));
                TcpClient.getInstance().closeTcpSocket();
                return;
            }
            Logger.log("web EC   resultStrF= " + resultStrF);
            // After "000000" come two digits of chunk count and then the total length. For
            // example, "000000031200" gives getNum 3 and dataLen 1200. A reply of exactly 7
            // characters throws here and ends as -53001.
            int getNum = Integer.parseInt(resultStrF.substring(6, 8));
            int dataLen = Integer.parseInt(resultStrF.substring(8));
            Logger.log("web EC   getNum = " + getNum + "   dataLen = " + dataLen);
            // Chunks are requested as "FFFFFF" plus a two-digit index, so three chunks are fetched
            // with "FFFFFF01" to "FFFFFF03".
            for (int i = 1; i <= getNum; i++) {
                String result_ = TcpClient.getInstance().eidSendOutGetData(CodecUtil.hexStr2Bytes("FFFFFF" + formatTwoDigits(i)));
                Logger.log(" 解密完数据  1 " + result_);
                byte[] bbf = EIDReadCardJNI.getInstance().SM4DecryptJNI(result_, 0);
                Logger.log(" 解密完数据  2 " + bbf.length);
                String resultStrF_ = new String(bbf, "UTF-8");
                Logger.log(" 解密完数据  3 " + resultStrF_);
                if (TextUtils.isEmpty(resultStrF_)) {
                    reportError(parseErrorCode(resultStrF_));
                    TcpClient.getInstance().closeTcpSocket();
                    return;
                } else if (!resultStrF_.startsWith("F") || resultStrF_.length() != 6) {
                    receiveData.append(resultStrF_);
                } else {
                    reportError(parseErrorCode(resultStrF_));
                    TcpClient.getInstance().closeTcpSocket();
                    return;
                }
            }
            TcpClient.getInstance().closeTcpSocket();
            Logger.log("web EC   receiveData = " + receiveData.toString());
            // The joined chunks must match the announced length exactly; otherwise -35006 is
            // reported and no wallet is opened.
            if (receiveData.length() != dataLen) {
                Logger.log("web EC receiveData length: " + receiveData.length() + " receiveData = " + receiveData.toString() + "........" + "dataLen:" + dataLen);
                reportError(-35006);
                return;
            }
            Logger.log("web EC   do  wallet 1  ");
            // Type 0 makes openWallet schedule the first SignPass poll one second later.
            openWallet(this.walletReadUrl, receiveData.toString(), 0);
        } catch (Exception e) {
            reportError(-53001);
            TcpClient.getInstance().closeTcpSocket();
            Logger.logError(e);
        }
    }

    /**
     * Pads to at least two digits: 3 gives "03" and 12 gives "12". Values above 99 keep all their
     * digits.
     */
    public static String formatTwoDigits(int num) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format((long) num);
    }

    /**
     * Entry point of eID signing. attach, realNameSac and idProof are passed to signWithEid in
     * that order, as address, zjlx and zjhm.
     */
    public void readEIdSign(String sequenceId, String dataToBeDisplayed, final String attach, final String realNameSac, final String idProof) {
        try {
            ReaderConfig.isInitialized = false;
            ReaderConfig.cardSerial = null;
            this.businessType = "4";
            if (ReaderConfig.timeoutCount < 0) {
                reportError(ReaderConfig.timeoutCount);
            } else if (TextUtils.isEmpty(dataToBeDisplayed)) {
                reportError(-13008);
            } else if (dataToBeDisplayed.length() > 140) {
                reportError(-13009);
            } else {
                notifyStart();
                Logger.log("  readeIDSign   读卡开始  ");
                this.displayData = dataToBeDisplayed;
                this.signRequest = buildRequest(sequenceId, dataToBeDisplayed);
                ReaderConfig.dataHash = DeviceInfo.splitReqId();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        signWithEid(ReaderConfig.deviceType, ReaderConfig.dataHash, (ReaderConfig.userId + CodecUtil.padding(32 - ReaderConfig.userId.length())), signRequest, displayData, attach, realNameSac, idProof);
                    }
                }).start();
            }
        } catch (SecurityException e) {
            reportError(-13002);
            Logger.logError(e);
        } catch (Exception e2) {
            reportError(-53001);
            Logger.logError(e2);
        }
    }

    /**
     * Validation runs before any network use. An address over 30 characters or zjlx over 18 gives
     * -13009, and so does an address without zjlx or the reverse. A cid that is not exactly 20
     * characters gives -13013.
     */
    public final void signWithEid(String cid, String reqid, String seid, String signRequest, String displayData, String address, String zjlx, String zjhm) {
        try {
            // The fields are joined with ';', so an address must not contain the delimiters.
            if (!TextUtils.isEmpty(address) && (address.length() > 30 || address.contains(";") || address.contains("#"))) {
                reportError(-13009);
                return;
            }
            // && binds tighter than ||, so this tests exactly the two cases where one of address
            // and zjlx is given without the other.
            if (!TextUtils.isEmpty(address) && TextUtils.isEmpty(zjlx) || TextUtils.isEmpty(address) && !TextUtils.isEmpty(zjlx)) {
                reportError(-13009);
                return;
            }
            if (!TextUtils.isEmpty(zjlx) && zjlx.length() > 18) {
                reportError(-13009);
                return;
            }
            if (cid.length() != 20) {
                reportError(-13013);
                return;
            }
            Logger.log("eIDSign   cid=" + cid + "   reqid=" + reqid + "   seid=" + seid);
            int initTcpCode = TcpClient.getInstance().initTcp();
            if (initTcpCode != 0) {
                reportError(initTcpCode);
                return;
            }
            // getDeviceId is sent as the app identifier field of the payload; if it is empty,
            // -13015 is reported.
            String appPackage = ReaderConfig.getDeviceId();
            Logger.log("eIDSign   appPackage " + appPackage);
            if (TextUtils.isEmpty(appPackage)) {
                Logger.log("eIDSign   appPackage 失败  ");
                reportError(-13015);
                TcpClient.getInstance().closeTcpSocket();
                return;
            }
            Logger.log("cid" + cid + "reqid" + reqid + "seid" + seid);
            // Tag "42" registers this business over TCP before the encrypted packet is sent.
            int saveBizDataTag = TcpClient.getInstance().sendBizData(cid, reqid, seid, System.currentTimeMillis(), "42");
            Logger.log("5555555555555555555555555555");
            if (saveBizDataTag != 0) {
                reportError(saveBizDataTag);
                TcpClient.getInstance().closeTcpSocket();
                return;
            }
            // getEidInfo also creates signEngine, which performSign needs later.
            String eIDReqPacket = getEidInfo();
            Logger.log("eIDSign   eIDReqPacket  " + eIDReqPacket);
            if (TextUtils.isEmpty(eIDReqPacket)) {
                Logger.log("eIDSign   eIDReqPacket 失败  ");
                reportError(-33003);
                TcpClient.getInstance().closeTcpSocket();
                return;
            }
            String address2;
            String zjlx2;
            // Empty optional fields become "N/A", so the ';'-joined payload keeps its seven fields
            // in fixed positions.
            if (TextUtils.isEmpty(address)) {
                address2 = "N/A";
            } else {
                address2 = address.trim();
            }
            if (TextUtils.isEmpty(zjlx)) {
                zjlx2 = "N/A";
            } else {
                zjlx2 = zjlx.trim();
            }
            // Base64 output contains no ';', so the sign request cannot shift the later fields.
            String encryptStr = EIDReadCardJNI.getInstance().encryptJNI(CodecUtil.str2HexStr(Base64.encodeToString(signRequest.getBytes(), 2) + ";" + displayData + ";" + eIDReqPacket + ";" + appPackage + ";" + zjhm + ";" + address2 + ";" + zjlx2), 1, ReaderConfig.mode);
            Logger.log("eIDSign   encryptStr=" + encryptStr);
            String result = TcpClient.getInstance().eidSendOutGetData(CodecUtil.hexStr2Bytes(encryptStr));
            Logger.log("eIDSign   result= " + result);
            // Only one exchange is needed, so the socket is closed before decryption.
            TcpClient.getInstance().closeTcpSocket();
            byte[] decryptBytes = EIDReadCardJNI.getInstance().SM4DecryptJNI(result, 0);
            Logger.log(" eIDSign  bbf " + decryptBytes.length);
            String resultStrF = CodecUtil.bytes2HexStr(decryptBytes);
            Logger.log(" eIDSign 业务数据解密   resultStrF  " + resultStrF);
            resultStrF = CodecUtil.hexStr2Str(resultStrF);
            Logger.log(" eIDSign  resultStrF " + resultStrF);
            // A six-character reply starting with "F" is an error, so "F33005" becomes -33005. Any
            // other reply is passed to the engine as the sign request.
            if (!TextUtils.isEmpty(resultStrF) && resultStrF.length() == 6 && resultStrF.startsWith("F")) {
                reportError(Integer.parseInt(resultStrF.replace("F", "-")));
            } else {
                Logger.log("resultStrF" + resultStrF);
                String eidSignPacket = performSign(resultStrF);
                Logger.log(" eIDSign  eidSigmPacket " + eidSignPacket);
                if (TextUtils.isEmpty(eidSignPacket)) {
                    reportError(-33004);
                } else {
                    // Success carries reqid, the request hash, together with the signed packet.
                    notifySuccess(reqid, eidSignPacket);
                }
            }
        } catch (Exception e) {
            reportError(-53001);
            TcpClient.getInstance().closeTcpSocket();
            Logger.logError(e);
        }
    }

    /**
     * Returns "" when the engine's result is not RC_00, and the caller turns that into -33003.
     */
    public final String getEidInfo() {
        ReqParams reqParams = new ReqParams();
        reqParams.setServiceId("dsfdsfsf");
        this.signEngine = TeIDSignEngine.eID_GetInstance(ReaderConfig.appContext);
        StringResult stringResult = new StringResult();
        if (TeIDResultCode.RC_00.getIndex() == this.signEngine.eID_GetInfo(reqParams, stringResult)) {
            return stringResult.data;
        }
        return "";
    }

    /**
     * Returns the engine's signed packet, or "" after logging the engine's last error; the caller
     * reports the empty case as -33004.
     */
    public final String performSign(String eidSignRequest) {
        StringResult signResult = new StringResult();
        if (TeIDResultCode.RC_00.getIndex() == this.signEngine.eID_PerformSign(eidSignRequest, signResult)) {
            return signResult.data;
        }
        Logger.log("getSignPacketError" + this.signEngine.eID_GetLastError());
        return "";
    }

    /**
     * With no activity, the app context starts the view; otherwise the activity starts it with
     * request code 1001. Type 0 (read) schedules a SignPass poll after 1 s, and any other type
     * schedules an EcertResult poll after 3 s.
     */
    public final void openWallet(String walletUrl, String param, int type) {
        Logger.log("pass:" + param);
        String url = walletUrl + param;
        Intent it = new Intent("android.intent.action.VIEW", Uri.parse(url));
        it.setFlags(268435456);
        if (this.activity == null) {
            ReaderConfig.appContext.startActivity(it);
        } else {
            this.activity.startActivityForResult(it, 1001);
        }
        if (type == 0) {
            this.handler.sendEmptyMessageDelayed(60000001, 1000);
        } else {
            this.handler.sendEmptyMessageDelayed(60000002, 3000);
        }
    }

    /**
     * Hex forms of "22003" and "20002" are first mapped back to their plain digits. Those two
     * codes get a leading minus, and any other "F" becomes a minus. So "22003" gives -22003 and
     * "F35001" gives -35001, while non-numeric text throws NumberFormatException.
     */
    public final int parseErrorCode(String errorCode) {
        String errorCode2;
        if (errorCode.equals(CodecUtil.toHex("22003".getBytes()))) {
            errorCode = "22003";
        } else if (errorCode.equals(CodecUtil.toHex("20002".getBytes()))) {
            errorCode = "20002";
        }
        if (errorCode.equals("22003") || errorCode.equals("20002")) {
            errorCode2 = "-" + errorCode;
        } else {
            errorCode2 = errorCode;
        }
        Logger.log(" 错误码   " + errorCode2);
        return Integer.parseInt(errorCode2.replaceAll("F", "-"));
    }

    /**
     * Counters rise before the request is built, so the handler's limits count polls already sent.
     * The callback checks its type for "sign", the type given here for SignPass polls.
     */
    public final void sendRequest(String ecUUID, int type) {
        try {
            String ip = "http://" + ReaderConfig.serverIp + ":" + this.port + "/idocr-dataquery/query/signpass.do";
            JSONObject jSONObject = new JSONObject();
            if (type == 0) {
                this.signPassCount++;
                jSONObject.put("queryType", "SignPass");
            } else {
                this.ecertQueryCount++;
                jSONObject.put("queryType", "EcertResult");
            }
            jSONObject.put("serialNumber", ecUUID);
            HttpRequest.create().url(ip).type(type == 0 ? "sign" : "dataquery").body(jSONObject.toString()).callback(this.callback).execute();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Handles both kinds of poll. A result other than "Y" parses msg as an error code, and "Y"
     * with an empty msg means not ready and polls again.
     */
    public RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(String type, String data) {
            try {
                Logger.log(" type " + type + "     onSuccess " + data);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject result = new JSONObject(data);
                    Logger.log("eid:" + result.opt("result"));
                    if ("sign".equals(type)) {
                        if (!result.has("result") || !"Y".equals(result.get("result").toString())) {
                            reportError(parseErrorCode(result.getString("msg")));
                        } else if (TextUtils.isEmpty(result.getString("msg"))) {
                            EidWebSigner.this.handler.sendEmptyMessageDelayed(60000001, 500);
                        } else {
                            // When SignPass is ready, msg carries the data to sign, stored before
                            // message 658 opens the signing wallet.
                            EidWebSigner.this.dataToSign = result.getString("msg");
                            EidWebSigner.this.handler.sendEmptyMessageDelayed(658, 500);
                        }
                    } else if (!result.has("result") || !"Y".equals(result.get("result").toString())) {
                        reportError(parseErrorCode(result.getString("msg")));
                    } else if (TextUtils.isEmpty(result.getString("msg"))) {
                        EidWebSigner.this.handler.sendEmptyMessageDelayed(60000002, 1000);
                    } else {
                        // When EcertResult is ready, the request hash is posted as the result, and
                        // 999 goes to sendSD with the business type.
                        EidCardReader.getInstance().postResult(new VeltefenResult(ReaderConfig.dataHash));
                        TcpClient.getInstance().sendSD(999, EidWebSigner.this.businessType);
                    }
                } else {
                    Logger.log("result为空:" + data);
                    reportError(-35006);
                }
            } catch (Exception e) {
                Logger.logError(e);
                reportError(-53001);
            }
        }

        @Override
        public void onFail(String errorCode) {
            Logger.log("onFail  " + errorCode);
            // errorCode is parsed as a decimal integer and reported unchanged.
            reportError(Integer.parseInt(errorCode));
        }
    };

    /**
     * Notifies listeners first, then passes the same code and the current businessType to sendSD.
     */
    public final void reportError(int code) {
        notifyFailed(code);
        TcpClient.getInstance().sendSD(code, this.businessType);
    }

    /**
     * A 14-digit local timestamp, from year down to seconds, used as the first field of
     * buildRequest.
     */
    public static String formatNow() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Joins five fields with ':': timestamp, then reqId or, when reqId is empty, a fresh
     * 32-character hex id, then deviceType, the display text and the literal "123".
     */
    public static String buildRequest(String reqId, String displayData) {
        if (TextUtils.isEmpty(reqId)) {
            return formatNow() + ":" + UUID.randomUUID().toString().replace("-", "") + ":" + ReaderConfig.deviceType + ":" + displayData + ":123";
        }
        return formatNow() + ":" + reqId + ":" + ReaderConfig.deviceType + ":" + displayData + ":123";
    }
}
