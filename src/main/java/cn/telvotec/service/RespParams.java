package cn.telvotec.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An engine service's answer: a result code (0 on success) and its detail, JSON on success and
 * error text otherwise.
 */
public class RespParams implements Parcelable {
    public static final Parcelable.Creator<RespParams> CREATOR = new Parcelable.Creator<RespParams>() {
        @Override
        public RespParams createFromParcel(Parcel parcel) {
            return new RespParams(parcel.readLong(), parcel.readString());
        }

        @Override
        public RespParams[] newArray(int size) {
            return new RespParams[size];
        }
    };

    private final long resultCode;
    private final String resultDetail;

    public RespParams(long resultCode, String resultDetail) {
        this.resultCode = resultCode;
        this.resultDetail = resultDetail;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(resultCode);
        parcel.writeString(resultDetail);
    }
}
