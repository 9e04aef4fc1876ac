package com.huawei.wallet.eidcard.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to the wallet's eID service: the caller's service id and the call's data.
 */
public class SignRequest implements Parcelable {
    public static final Parcelable.Creator<SignRequest> CREATOR = new SignRequestCreator();

    private String serviceId;
    private String data;

    public SignRequest(String serviceId, String data) {
        this.serviceId = serviceId;
        this.data = data;
    }

    SignRequest(Parcel parcel) {
        this.serviceId = parcel.readString();
        this.data = parcel.readString();
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(serviceId);
        parcel.writeString(data);
    }
}
