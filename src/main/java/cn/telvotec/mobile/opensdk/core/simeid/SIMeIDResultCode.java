package cn.telvotec.mobile.opensdk.core.simeid;

/**
 * Results of the SIM eID route; RC_00 is success.
 */
public enum SIMeIDResultCode {
    RC_00(0);

    private final int index;

    SIMeIDResultCode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
