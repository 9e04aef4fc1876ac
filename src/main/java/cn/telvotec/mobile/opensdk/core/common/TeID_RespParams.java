package cn.telvotec.mobile.opensdk.core.common;

/**
 * Answer of a request to the channel server: whether it went through, and its reply.
 */
public class TeID_RespParams {
    public boolean isOK;
    public String more;
}
