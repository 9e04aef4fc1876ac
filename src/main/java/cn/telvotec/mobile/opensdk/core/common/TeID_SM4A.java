package cn.telvotec.mobile.opensdk.core.common;

/**
 * SM4 cipher modes; the meaning is the cipher transformation.
 */
public enum TeID_SM4A {
    SM4_ECB_NOPADDING("SM4/ECB/NoPadding");

    private final String meaning;

    TeID_SM4A(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
