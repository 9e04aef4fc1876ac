/*
 * Rebuilds VerifyResult replies from a Parcel through VerifyResult's Parcel constructor and
 * allocates VerifyResult arrays, as Android's Parcelable.Creator contract requires.
 */
package com.huawei.wallet.eidcard.service;

import android.os.Parcel;
import android.os.Parcelable;

final class VerifyResultCreator implements Parcelable.Creator<VerifyResult> {
    VerifyResultCreator() {
    }

    @Override
    public VerifyResult createFromParcel(Parcel parcel) {
        return new VerifyResult(parcel);
    }

    @Override
    public VerifyResult[] newArray(int i) {
        return new VerifyResult[i];
    }
}
