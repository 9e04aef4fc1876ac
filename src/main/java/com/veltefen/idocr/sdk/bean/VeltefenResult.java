package com.veltefen.idocr.sdk.bean;

/**
 * A finished read: the request id under which the server holds the card's data.
 */
public class VeltefenResult {

    private String reqId;

    public VeltefenResult(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
