package cn.telvotec.service.pojo;

/**
 * Data an engine answers to a transmitted eID command.
 */
public class JSON_eIDRespData {
    private final String data;

    public JSON_eIDRespData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
