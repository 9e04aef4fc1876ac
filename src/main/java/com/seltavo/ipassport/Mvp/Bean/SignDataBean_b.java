/*
 * Holds the outcome of a signing request as one boolean flag plus eight text fields, each with a
 * plain getter and setter. Unlike the other beans here it does not extend BaseEntity, so it
 * carries only the fields declared below.
 */
package com.seltavo.ipassport.Mvp.Bean;

public class SignDataBean_b {

    /**
     * This is a primitive boolean, so it reads false until it is set, even when no result has
     * arrived.
     */
    private boolean success;
    private String bizType;
    private String bizTime;
    private String bizSequenceId;
    private String resultTime;
    /**
     * File and certificate locations are kept as unparsed strings; code and message sit alongside
     * them with no check that they agree with success.
     */
    private String file_uri;
    private String code;
    private String cert_uri;
    private String message;

    public String getBizSequenceId() {
        return bizSequenceId;
    }

    public void setBizSequenceId(String bizSequenceId) {
        this.bizSequenceId = bizSequenceId;
    }

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCert_uri() {
        return cert_uri;
    }

    public void setCert_uri(String cert_uri) {
        this.cert_uri = cert_uri;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFile_uri() {
        return file_uri;
    }

    public void setFile_uri(String file_uri) {
        this.file_uri = file_uri;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultTime() {
        return resultTime;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
