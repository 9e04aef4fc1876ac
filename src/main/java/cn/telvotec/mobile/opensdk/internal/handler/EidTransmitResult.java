package cn.telvotec.mobile.opensdk.internal.handler;

/**
 * Holder for the data a channel call hands back.
 */
public class EidTransmitResult {
    public String data;
}
