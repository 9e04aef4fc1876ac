/*
 * Exposes the SDK's reading, signing and configuration calls through one shared object that mostly
 * checks input and hands the work to other reader singletons. Read and sign calls reject a null
 * listener with error -13008. Otherwise they store the listener with setResultListener before
 * delegating, so the delegate's outcome reaches it. Configuration calls write static ReaderConfig
 * fields that the reading code reads later; maxLength, retryCount and stopped, for example, are
 * passed on to the native reader by the NFC read thread. The serial setters all end in
 * setDeviceSn, which keeps at most 17 characters in ReaderConfig.pendingData.
 */
package com.veltefen.idocr.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnEidOpenListener;
import com.veltefen.idocr.sdk.listener.OnGetEidStatusListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.veltefen.idocr.sdk.util.UnionpayUtil;
import com.ums.AppHelper;
import com.zkteco.zkmulticardreader.ZKMultiCardReader;

import org.json.JSONObject;

public class EidCardReader   extends ReaderBase {

    public static EidCardReader instance;

    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * two threads that race on first use from each constructing one.
     */
    public static EidCardReader getInstance() {
        if (instance == null) {
            synchronized (EidCardReader.class) {
                if (instance == null) {
                    instance = new EidCardReader();
                }
            }
        }
        return instance;
    }

    /**
     * With a null listener the error is reported and nothing is read; otherwise the listener is
     * stored before EidWebSigner starts, so the result is delivered to it. sequence may be null,
     * as the two-argument overload passes.
     */
    @Override
    public void readWalletEC( String sequence,String toBesign, OnGetResultListener listener) {
        Logger.log("readWalletEC--sequenceId");
        if (listener == null){
            reportError(-13008);
            return;
        }
        setResultListener(listener);
        EidWebSigner.getInstance().readWebEc(sequence,toBesign);

    }
    @Override
    public void readWalletEC(  String toBesign,OnGetResultListener listener) {
        Logger.log("readWalletEC");
        readWalletEC(null,toBesign,listener);
    }

    @Override
    public void setUseNewVersion(boolean useNew) {
        if (useNew) {
            ReaderConfig.keyLength = 18;
        } else {
            ReaderConfig.keyLength = 8;
        }

    }

    /**
     * Accepts 1 to 17 characters: a 17-character serial is stored and lastResult is reset to 0,
     * while a null, empty or 18-character value reports -13004 and clears any serial stored
     * earlier.
     */
    public final void setDeviceSn(String serial) {
        Logger.log("setDeviceSn"+serial);
        if (TextUtils.isEmpty(serial) || serial.length() > 17) {
            notifyError(-13004);
            ReaderConfig.pendingData = null;
            return;
        }
        ReaderConfig.pendingData = serial;
        ReaderConfig.lastResult = 0;
    }

    @Override
    public void setReadLength(int length) {
        Logger.log("setReadLength--length");
        // Valid lengths are 20 to 250 inclusive; a value outside that range, such as 300, still
        // leaves a usable length by falling back to 128 before -13009 is reported.
        if (length < 20 || length > 250) {
            ReaderConfig.maxLength = 128;
            notifyError(-13009);
        } else {
            ReaderConfig.maxLength = length;
        }

    }

    @Override
    public void setReadCount(int count) {
        Logger.log("setReadCount--count");
        // Negative counts are ignored and the previous value stays; the read thread reads again
        // while its attempt count is below this, so 0 and 1 both give a single attempt.
        if (count >= 0) {
            ReaderConfig.retryCount = count;
        }
    }

    @Override
    public void setUnionpaySn(Context context) {
        try {
            // The device info is parsed as JSON and its "SN" entry taken; a missing key or
            // malformed text throws into the catch, which reports -13004 and clears the stored
            // serial.
            String deviceInfo = AppHelper.getBaseSysInfo(context);
            String serial = new JSONObject(deviceInfo).getString("SN");
            // Short or empty serials go to setDeviceSn unchanged, and it rejects the empty ones;
            // longer serials keep their last 17 characters, so a 20-character serial loses its
            // first 3.
            if (TextUtils.isEmpty(serial) || serial.length() <= 17) {
                setDeviceSn(serial);
                return;
            }
            setDeviceSn(serial.substring(serial.length() - 17));
        } catch (Exception ex) {
            notifyError(-13004);
            ReaderConfig.pendingData = null;
        }

    }

    /**
     * Forwards the values from params and the listener to initSdk and returns the shared instance
     * field, so further calls can be chained on it.
     */
    public VelteFenSE init(VeltefenInitParams params, OnEidInitListener listener) {
        initSdk(params.getContext(), params.getAppid(), params.getIp(), params.getPort(), params.getEnvIdCode(), listener);
        return instance;
    }

    /**
     * NfcCardReader hex-decodes mac into ReaderConfig.cardSerial before the read starts; mode must
     * be 1 or 2 there, and any other value fails with -13009.
     */
    @Override
    public void readCardBT(int mode, VelteFenReadCardCallBack velteFenReadCallBack, String mac, OnGetResultListener listener) {
        Logger.log("readCardBT--type");
        if (listener == null){
            reportError(-13008);
            return;
        }
        setResultListener(listener);
        NfcCardReader.getInstance().readCardWithParam(mode, velteFenReadCallBack, mac);

    }
    @Override
    public void readTravel(VelteFenReadCardCallBack back, String userId, String reqId, String drid, boolean needAddr, OnGetResultListener listener) {
        Logger.log("readTravel");
        if (listener == null){
            reportError(-13008);
            return;
        }
        setResultListener(listener);
        TravelDocReader.getInstance().readWithCallback(back, userId, reqId, drid, needAddr);
    }

    /**
     * The type is saved as ReaderConfig.lastResult, and any serial set through setDeviceSn is
     * discarded before the code checks whether the device can supply an identifier of this type.
     */
    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public boolean setDeviceType(int cardScanType) {
        Logger.log("setDeviceType");
        ReaderConfig.lastResult = cardScanType;
        ReaderConfig.pendingData = null;
        // Type 0 needs an application context and a non-empty telephony device id; a lookup that
        // throws, for instance for lack of permission, counts as unavailable.
        if (cardScanType == 0) {
            if (ReaderConfig.appContext != null) {
                TelephonyManager phoneService = (TelephonyManager) ReaderConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = "";
                if (phoneService != null) {
                    try {
                        deviceId = phoneService.getDeviceId();
                    } catch (Exception ex) {
                        deviceId = null;
                    }
                }
                return !TextUtils.isEmpty(deviceId);
            }
            return false;
        }

        // Type 1 rejects a system serial that contains lowercase "unknown" or equals "unknown" in
        // any case; -1 returns true without a check, and every other type returns false.
        if (cardScanType == 1) {
            String serial = DeviceInfo.getSerial();
            return !TextUtils.isEmpty(serial) && !serial.contains("unknown") && !serial.toUpperCase().equals("UNKNOWN");
        }
        return cardScanType == -1;
    }

    @Override
    public String setZKSn(ZKMultiCardReader reader) {
        if (reader == null) {
            notifyError(-13004);
            ReaderConfig.pendingData = null;
            return "";
        }
        String sn = "";
        try {
            sn = reader.queryTerminalCode();
            if (!TextUtils.isEmpty(sn) && sn.length() > 17) {
                sn = sn.substring(sn.length() - 17);
                setDeviceSn(sn);
              return sn;
            }
            setDeviceSn(sn);
        } catch (Exception ex) {
            notifyError(-13004);
            ReaderConfig.pendingData = null;
            return "";
        }
       return sn;
    }

    @Override
    public String getUnionpay_vehicle_sn() {
        try {
            return UnionpayUtil.getVehicleSn();
        } catch (Exception ex) {
            Logger.logError(ex);
            return null;
        }
    }

    @Override
    public void setUnionpay_vehicle_sn() {
        try {
            String sn = UnionpayUtil.getVehicleSn();
            if (TextUtils.isEmpty(sn) || sn.length() <= 17) {
                setDeviceSn(sn);
                return;
            }
            setDeviceSn(sn.substring(sn.length() - 17));
        } catch (Exception ex) {
            notifyError(-13004);
            ReaderConfig.pendingData = null;
        }

    }

    @Override
    public void setNeedAddress(boolean needAddress) {
        ReaderConfig.tagEnabled = needAddress;
    }

    @Override
    public void readIDCard(Tag tag, OnGetResultListener listener) {
        readIDCard(0, tag, listener);
    }

    /**
     * The tag comes from the intent's EXTRA_TAG extra; when that extra is absent the tag is null,
     * so type 0 picks the identity card reader.
     */
    @Override
    public void readIDCard(Intent intent, OnGetResultListener listener) {
        Logger.log("readIDCard--intent");
        readIDCard(0, (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG), listener);
    }

    @Override
    public void readIDCard(int cardScanType, Intent intent, OnGetResultListener listener) {
        Logger.log("readIDCard--type--intent");
        readIDCard(cardScanType, (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG), listener);
    }

    /**
     * Starts the threaded NFC read, which accepts only types 1 and 2 and needs a non-null
     * callback; otherwise NfcCardReader reports an error code.
     */
    @Override
    public void readIDCard(int cardScanType, VelteFenReadCardCallBack velteFenReadCallBack, OnGetResultListener listener) {
        Logger.log("readIDCard--type");
        if (listener == null){
            reportError(-13008);
            return;
        }
        setResultListener(listener);
        NfcCardReader.getInstance().readCardByType(cardScanType, velteFenReadCallBack);
    }

    /**
     * A call rejected by the 500 ms window returns without touching the listener, even when that
     * listener is null, so the caller gets no callback for it.
     */
    @Override
    public void readIDCard(int cardScanType, Tag tag, OnGetResultListener listener) {
        Logger.log("readIDCard--type--tag");
        // ignore calls arriving within 500 ms of the last update
        if (ReaderConfig.lastUpdateTime == 0 || System.currentTimeMillis() - ReaderConfig.lastUpdateTime >= 500) {
            if (listener == null){
                reportError(-13008);
                return;
            }
            setResultListener(listener);
            // type 1 forces the identity card reader, type 2 the EC reader, otherwise the tag's IsoDep support decides
            boolean isEcCard = false;
            if (cardScanType == 1) {
                isEcCard = false;
            } else if (cardScanType == 2) {
                isEcCard = true;
            } else if (tag != null) {
                // Every tech entry is checked, and one IsoDep entry anywhere, as in [NfcB,
                // IsoDep], sends the tag to the EC reader; a null tag goes to the identity card
                // reader.
                int i = 0;
                while (i < tag.getTechList().length) {
                    if (tag.getTechList()[i].equals(IsoDep.class.getName())) {
                        isEcCard = true;
                    }
                    i++;
                }
            }
            if (isEcCard) {
                EcCardReader.getInstance().readEcCard(null, tag);
            } else {
                IdentityCardReader.getInstance().readIdentityCard(null, tag);
            }
        }

    }

    @Override
    public void readTravel(Tag tag, String userId, String reqId, String drid, boolean needAddr, OnGetResultListener listener) {
        Logger.log("readTravel--tag");
        if (listener == null){
            reportError(-13008);
            return;
        }
        setResultListener(listener);
        TravelDocReader.getInstance().readWithTag(tag, userId, reqId, drid, needAddr);

    }

    @Override
    public void readTravel(Tag tag, String userId, String reqId, String drid, boolean needAddr, VelteFenReadCardCallBack velteFenReadCallBack, OnGetResultListener listener) {
        Logger.log("readTravel--tag");
        if (listener == null){
            reportError(-13008);
            return;
        }
        setResultListener(listener);
        TravelDocReader.getInstance().readWithCallback(velteFenReadCallBack, userId, reqId, drid, needAddr);
    }

    /**
     * The flag is stored in ReaderConfig.stopped, which the NFC read thread passes to the native
     * reader as 1 or 0.
     */
    @Override
    public void setGetDataFromSdk(boolean getData) {
        Logger.log("setGetDataFromSdk");
        ReaderConfig.stopped = getData;
    }

    @Override
    public void eidIsOpen(Context context, OnGetEidStatusListener listener) {
        Logger.log("eidIsOpen");
        EidStatusChecker.getInstance().checkStatus(context.getApplicationContext(), false, listener);
    }


    @Override
    public void eidIsOpen(Context context,boolean isHint, OnGetEidStatusListener listener) {
        Logger.log("eidIsOpen");
        EidStatusChecker.getInstance().checkStatus(context.getApplicationContext(), isHint, listener);
    }

    @Override
    public void eidToOpen(OnEidOpenListener listener) {
        Logger.log("eidToOpen");
        EidStatusChecker.getInstance().openEid(listener);

    }

    @Override
    public void eidGetAppeidcode(OnGetResultListener listener) {
        setResultListener(listener);
        Logger.log("eidGetAppeidcode");
        EcCardReader.getInstance().startReading();
    }

    @Override
    public void eidAuth(String messages, OnGetResultListener listener) {
        Logger.log("eidAuth--dataToBeDisplayed");
        eidAuth(null, messages, listener);
    }

    /**
     * opType "1" marks an authentication and "2" a signature for EidWebSigner; both kinds go
     * through signAuth with the last two data slots left null.
     */
    @Override
    public void eidAuth(String reqId, String messages, OnGetResultListener listener) {
        Logger.log("eidAuth--dataToSign");
        signAuth(reqId, messages, null, null, "1", listener);
    }

    @Override
    public void eidSign(String data2display, String data2sign, OnGetResultListener listener) {
        Logger.log("eidSign");
        signAuth(data2display, data2sign, null, null, "2", listener);
    }

    @Override
    public void eidSign(String data2display, OnGetResultListener listener) {
        Logger.log("eidSign--dataToBeDisplayed");
        eidSign(null, data2display, listener);
    }

    /**
     * Setting isInitialized makes a running read thread end before its next TCP attempt;
     * readCardByType sets it back to false, so a read started after release still runs. Closing
     * NFC and dropping the listener follow, and any failure is only logged.
     */
    @Override
    public void release() {
        Logger.log("release");
        try {
            ReaderConfig.isInitialized = true;
            NfcManager.getInstance().closeNfc();
            resultListener = null;
        } catch (Exception ex) {
            Logger.log("release Exception:" + ex.getMessage());
        }
    }

    /**
     * Shared by the auth and sign calls: after the listener check, keyIndex, the three data
     * strings and opType are passed to EidWebSigner.readEIdSign unchanged.
     */
    public final void signAuth(String keyIndex, String data2display, String data2sign, String data2AUth, String opType, OnGetResultListener listener) {
        Logger.log("eidSignAuth--dataToSign");
        if (listener == null){
            reportError(-13008);
            return;
        }
        setResultListener(listener);
        EidWebSigner.getInstance().readEIdSign(keyIndex, data2display, data2sign, data2AUth, opType);
    }

}
