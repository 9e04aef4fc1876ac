/*
 * Holds a two-character mode code followed by a free-length value, defaulting to "01" and "00".
 * The string constructor and toString convert between the parts and their concatenation.
 */
package cn.telvotec.mobile.opensdk.defines;

public class TwoPartMode
{
    public static final String MODE_FIRST = "01";
    public static final String MODE_SECOND = "02";

    public String mode;
    public String value;

    public TwoPartMode()
    {
        reset();
    }

    public boolean isSecondMode()
    {
        return mode.equals(MODE_SECOND);
    }

    public void reset()
    {
        mode = MODE_FIRST;
        value = "00";
    }

    @Override
    public String toString()
    {
        return mode + value;
    }

    public TwoPartMode(String twoPartMode)
    {
        // "0203" splits into mode "02" and value "03". A string shorter than 2 characters makes
        // substring throw.
        this.mode = twoPartMode.substring(0,2);
        this.value = twoPartMode.substring(2,twoPartMode.length());
    }

}
