package cn.telvotec.mobile.opensdk.authapi;

/**
 * Results of the front calls (TeIDAuthEngine, TeIDSignEngine) beside the channels' own codes,
 * which they pass through. RC_00 is TeIDServiceResult.TEID_SUCCESS.
 */
public enum TeIDResultCode {
    RC_00(0L, "成功"),
    RC_01(1L, "参数错误"),
    RC_02(2L, "无可用的eID");

    private final long index;
    private final String meaning;

    TeIDResultCode(long index, String meaning) {
        this.index = index;
        this.meaning = meaning;
    }

    public long getIndex() {
        return index;
    }

    public String getMeaning() {
        return meaning;
    }
}
