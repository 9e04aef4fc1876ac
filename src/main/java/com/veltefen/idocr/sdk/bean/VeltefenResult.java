package com.veltefen.idocr.sdk.bean;

/**
 * A finished read: the request id under which the server holds the card's data.
 */
public class VeltefenResult {

    private String reqId;
    private String data;

    public VeltefenResult(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /** What the operation returned besides the request id (an eID sign packet), else null. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
