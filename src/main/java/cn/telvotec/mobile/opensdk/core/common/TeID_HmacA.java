package cn.telvotec.mobile.opensdk.core.common;

/**
 * HMAC algorithms; the meaning is the algorithm's name.
 */
public enum TeID_HmacA {
    HMAC_SM3("HmacSM3");

    private final String meaning;

    TeID_HmacA(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
