package cn.telvotec.mobile.opensdk.authapi;

/**
 * How the eID carrier is reached: ESE is the phone's embedded secure element (the wallet).
 */
public enum TeIDType {
    ESE
}
