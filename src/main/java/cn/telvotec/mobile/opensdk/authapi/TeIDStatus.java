package cn.telvotec.mobile.opensdk.authapi;

import cn.telvotec.mobile.opensdk.internal.handler.AbilityHandler;

/**
 * One eID carrier: who issues it, how it is reached, what it can do, and (after
 * TeIDAuthEngine.eID_GeteIDAppReqCode) its carrier info. Keeps the channel that answers for it.
 */
public class TeIDStatus {
    private final String issuer;
    private final TeIDType eIDType;
    private final TeIDAbilitiesTag eIDAbilitiesTag;
    private TeIDInfo eIDInfo;
    final AbilityHandler handler;

    TeIDStatus(String issuer, TeIDType eIDType, TeIDAbilitiesTag eIDAbilitiesTag, AbilityHandler handler) {
        this.issuer = issuer;
        this.eIDType = eIDType;
        this.eIDAbilitiesTag = eIDAbilitiesTag;
        this.handler = handler;
    }

    public String getIssuer() {
        return issuer;
    }

    public TeIDType geteIDType() {
        return eIDType;
    }

    public TeIDAbilitiesTag geteIDAbilitiesTag() {
        return eIDAbilitiesTag;
    }

    public TeIDInfo geteIDInfo() {
        return eIDInfo;
    }

    void seteIDInfo(TeIDInfo eIDInfo) {
        this.eIDInfo = eIDInfo;
    }
}
