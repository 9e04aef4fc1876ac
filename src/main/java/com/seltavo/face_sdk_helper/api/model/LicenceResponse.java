package com.seltavo.face_sdk_helper.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The server's licence answer: respCode "0000" and the licence in lic. */
public class LicenceResponse {
    @Expose
    @SerializedName("respCode")
    private String resultCode;

    @Expose
    @SerializedName("lic")
    private String livingLic;

    public String getResultCode() {
        return resultCode;
    }

    public String getLivingLic() {
        return livingLic;
    }
}
