package com.seltavo.face_sdk_helper.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The verification answer: id and eidcode when it passed, a message when not. */
public class ErrorResponse {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("eidcode")
    private String eidcode;

    @Expose
    @SerializedName("message")
    private String message;

    public String getId() {
        return id;
    }

    public String getEidcode() {
        return eidcode;
    }

    public String getMessage() {
        return message;
    }
}
