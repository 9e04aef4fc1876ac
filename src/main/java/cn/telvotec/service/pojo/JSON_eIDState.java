package cn.telvotec.service.pojo;

/**
 * An engine's eID state: the abilities tag as hex digits.
 */
public class JSON_eIDState {
    private final String eid_state;

    public JSON_eIDState(String eid_state) {
        this.eid_state = eid_state;
    }

    public String getEid_state() {
        return eid_state;
    }
}
