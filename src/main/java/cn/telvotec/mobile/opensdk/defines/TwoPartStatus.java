/*
 * Splits a status string into a two-character code and a detail, and toString joins them back. A
 * fresh instance holds "01" and "00".
 */
package cn.telvotec.mobile.opensdk.defines;

public class TwoPartStatus
{
    public static final String STATUS_FIRST = "01";
    public static final String STATUS_SECOND = "02";

    public String code;
    public String detail;

    public TwoPartStatus()
    {
        this.reset();
    }

    public void reset()
    {
        code = STATUS_FIRST;
        detail = "00";
    }

    @Override
    public String toString()
    {
        return code + detail;
    }

    public TwoPartStatus(String twoPartStatus)
    {
        // Input shorter than 2 characters makes substring throw. "0105" gives code "01" and detail
        // "05".
        this.code = twoPartStatus.substring(0,2);
        this.detail = twoPartStatus.substring(2, twoPartStatus.length());
    }

}
