package cn.telvotec.service.pojo;

/**
 * Engine version, as getVersion answers it.
 */
public class JSON_version {
    private final String version_code;
    private final String version_name;

    public JSON_version(String version_code, String version_name) {
        this.version_code = version_code;
        this.version_name = version_name;
    }

    @Override
    public String toString() {
        return "version_code = " + version_code + ", version_name = " + version_name;
    }
}
