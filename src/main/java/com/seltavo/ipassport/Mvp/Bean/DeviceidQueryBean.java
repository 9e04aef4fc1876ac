/*
 * Holds the record that GetUserInfoimpl.query_record receives from the device id query and hands
 * unchanged to its listener. All twelve fields are plain Strings with matching getters and
 * setters. Nothing is parsed or validated here, and any field the response leaves unset reads as
 * null.
 */
package com.seltavo.ipassport.Mvp.Bean;

public class DeviceidQueryBean extends BaseEntity {

    private String custType;
    /**
     * The public key is stored as text exactly as received; no decoding or format check happens
     * here.
     */
    private String pubkey;
    /**
     * The created and modified timestamps stay as strings, so ordering or comparing them needs the
     * caller to parse them first.
     */
    private String created;
    private String modified;
    private String certCategory;
    private String certLevel;
    private String authType;
    private String user_name;
    /**
     * Several identifiers (cert_id, identity_record_id, uid, eidcode) sit side by side, and this
     * class enforces no link between them.
     */
    private String cert_id;
    private String identity_record_id;
    private String uid;
    private String eidcode;

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public String getPubkey() {
        return pubkey;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getCertCategory() {
        return certCategory;
    }

    public void setCertCategory(String certCategory) {
        this.certCategory = certCategory;
    }

    public String getCertLevel() {
        return certLevel;
    }

    public void setCertLevel(String certLevel) {
        this.certLevel = certLevel;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCert_id() {
        return cert_id;
    }

    public void setCert_id(String cert_id) {
        this.cert_id = cert_id;
    }

    public String getIdentity_record_id() {
        return identity_record_id;
    }

    public void setIdentity_record_id(String identity_record_id) {
        this.identity_record_id = identity_record_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEidcode() {
        return eidcode;
    }

    public void setEidcode(String eidcode) {
        this.eidcode = eidcode;
    }
}
