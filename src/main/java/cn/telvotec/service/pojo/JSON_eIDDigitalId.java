package cn.telvotec.service.pojo;

/**
 * An engine's eID digital identity.
 */
public class JSON_eIDDigitalId {
    private final String eid_digital_id;

    public JSON_eIDDigitalId(String eid_digital_id) {
        this.eid_digital_id = eid_digital_id;
    }

    public String getEid_digital_id() {
        return eid_digital_id;
    }
}
