package com.huawei.wallet.eidcard.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wallet eID service's answer: a return code (0 on success), its description and the info
 * the call asked for.
 */
public class VerifyResult implements Parcelable {
    public static final Parcelable.Creator<VerifyResult> CREATOR = new VerifyResultCreator();

    private int returnCode;
    private String returnDesc;
    private String info;

    public VerifyResult(int returnCode, String returnDesc, String info) {
        this.returnCode = returnCode;
        this.returnDesc = returnDesc;
        this.info = info;
    }

    VerifyResult(Parcel parcel) {
        this.returnCode = parcel.readInt();
        this.returnDesc = parcel.readString();
        this.info = parcel.readString();
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(returnCode);
        parcel.writeString(returnDesc);
        parcel.writeString(info);
    }
}
