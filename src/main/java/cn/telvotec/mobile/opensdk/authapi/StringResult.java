package cn.telvotec.mobile.opensdk.authapi;

/**
 * Holder for the text an eID call hands back.
 */
public class StringResult {
    public String data;
}
