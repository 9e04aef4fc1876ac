package com.veltefen.idocr.sdk;

import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;

import com.veltefen.idocr.sdk.listener.OnEidOpenListener;
import com.veltefen.idocr.sdk.listener.OnGetEidStatusListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;
import com.zkteco.zkmulticardreader.ZKMultiCardReader;

/**
 * The reader SDK's entry: ID-card, travel-document and eID operations. Obtained from
 * VelteFenSEFactory; results reach the OnGetResultListener on the main thread.
 */
public interface VelteFenSE {

    void readWalletEC(String sequence, String toBesign, OnGetResultListener listener);

    void readWalletEC(String toBesign, OnGetResultListener listener);

    void setUseNewVersion(boolean useNew);

    void setReadLength(int length);

    void setReadCount(int count);

    void setUnionpaySn(Context context);

    void readCardBT(int mode, VelteFenReadCardCallBack velteFenReadCallBack, String mac, OnGetResultListener listener);

    void readTravel(VelteFenReadCardCallBack back, String userId, String reqId, String drid, boolean needAddr, OnGetResultListener listener);

    boolean setDeviceType(int cardScanType);

    String setZKSn(ZKMultiCardReader reader);

    String getUnionpay_vehicle_sn();

    void setUnionpay_vehicle_sn();

    void setNeedAddress(boolean needAddress);

    void readIDCard(Tag tag, OnGetResultListener listener);

    void readIDCard(Intent intent, OnGetResultListener listener);

    void readIDCard(int cardScanType, Intent intent, OnGetResultListener listener);

    void readIDCard(int cardScanType, VelteFenReadCardCallBack velteFenReadCallBack, OnGetResultListener listener);

    void readIDCard(int cardScanType, Tag tag, OnGetResultListener listener);

    void readTravel(Tag tag, String userId, String reqId, String drid, boolean needAddr, OnGetResultListener listener);

    void readTravel(Tag tag, String userId, String reqId, String drid, boolean needAddr, VelteFenReadCardCallBack velteFenReadCallBack, OnGetResultListener listener);

    void setGetDataFromSdk(boolean getData);

    void eidIsOpen(Context context, OnGetEidStatusListener listener);

    void eidIsOpen(Context context, boolean isHint, OnGetEidStatusListener listener);

    void eidToOpen(OnEidOpenListener listener);

    void eidGetAppeidcode(OnGetResultListener listener);

    void eidAuth(String messages, OnGetResultListener listener);

    void eidAuth(String reqId, String messages, OnGetResultListener listener);

    void eidSign(String data2display, String data2sign, OnGetResultListener listener);

    void eidSign(String data2display, OnGetResultListener listener);

    void release();
}
