package cn.telvotec.service.pojo;

/**
 * A signature an engine made.
 */
public class JSON_eIDSign {
    private final String signed_data;

    public JSON_eIDSign(String signed_data) {
        this.signed_data = signed_data;
    }

    public String getSigned_data() {
        return signed_data;
    }
}
