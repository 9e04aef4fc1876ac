/*
 * Holds the uid and token that the sign-in call in GetUserInfoimpl.sigin returns.
 */
package com.seltavo.ipassport.Mvp.Bean;

public class LoginBean extends BaseEntity {

    private String uid = null;
    private String token = null;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The key accessors read and write the token field, and toString prints it under the label
     * key.
     */
    public String getKey() {
        return token;
    }

    public void setKey(String key) {
        this.token = key;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("LoginBean{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", key='").append(token).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
