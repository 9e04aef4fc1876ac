/*
 * Rebuilds SignRequest objects from a Parcel and allocates SignRequest arrays, the two operations
 * Android's Parcelable.Creator contract requires.
 */
package com.huawei.wallet.eidcard.service;

import android.os.Parcel;
import android.os.Parcelable;

final class SignRequestCreator implements Parcelable.Creator<SignRequest> {
    SignRequestCreator() {
    }

    @Override
    public SignRequest createFromParcel(Parcel parcel) {
        return new SignRequest(parcel);
    }

    @Override
    public SignRequest[] newArray(int i) {
        return new SignRequest[i];
    }
}
