package cn.telvotec.mobile.opensdk.authapi;

/**
 * Holder for the abilities tag a channel reports.
 */
public class TeIDAbilitiesTagResult {
    public TeIDAbilitiesTag tag;
}
