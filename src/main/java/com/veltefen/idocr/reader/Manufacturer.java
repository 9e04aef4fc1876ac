package com.veltefen.idocr.reader;

/**
 * Device makers the request id distinguishes: the upper-case Build.MANUFACTURER and an 8-bit
 * binary code (high bit set, so it is always two hex digits).
 */
public enum Manufacturer {
    HZRPOS("HZRPOS", "10000001"),
    WANGPOS("WANGPOS", "10000010"),
    SHENGTENGPOS("SHENGTENGPOS", "10000011"),
    LIANDIPOS("LIANDIPOS", "10000100"),
    SUNMI("SUNMI", "10000101"),
    SAMSUNG("SAMSUNG", "10000110"),
    VIVO("VIVO", "10000111"),
    HUAWEI("HUAWEI", "10001000"),
    ZTE("ZTE", "10001001"),
    OPPO("OPPO", "10001010"),
    LG("LG", "10001011"),
    HTC("HTC", "10001100"),
    Coolpad("COOLPAD", "10001101"),
    CMCC("CMCC", "10001110"),
    HUIYINGPOS("HUIYINGPOS", "10001111"),
    XIAOMI("XIAOMI", "10010000"),
    MEIZU("MEIZU", "10010001"),
    Other("OTHER", "10000000");

    private final String name;
    private final String code;

    Manufacturer(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
