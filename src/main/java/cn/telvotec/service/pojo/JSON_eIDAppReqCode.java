package cn.telvotec.service.pojo;

/**
 * An engine's eID app request code.
 */
public class JSON_eIDAppReqCode {
    private final String eid_app_req_code;

    public JSON_eIDAppReqCode(String eid_app_req_code) {
        this.eid_app_req_code = eid_app_req_code;
    }

    public String getEid_app_req_code() {
        return eid_app_req_code;
    }
}
