/*
 * Holds a two-character type code followed by a value, defaulting to "01" and "00". isSecondType
 * compares the code with "02", and toString returns the concatenation.
 */
package cn.telvotec.mobile.opensdk.defines;

public class TwoPartType
{
    public static final String TYPE_FIRST = "01";
    public static final String TYPE_SECOND = "02";

    public String type;
    public String value;

    public TwoPartType()
    {
        reset();
    }

    public boolean isSecondType()
    {
        return type.equals(TYPE_SECOND);
    }

    public void reset()
    {
        type = TYPE_FIRST;
        value = "00";
    }

    @Override
    public String toString()
    {
        return type + value;
    }

    public TwoPartType(String twoPartType)
    {
        // "02AB" yields type "02" and value "AB". Fewer than 2 characters makes substring throw.
        this.type = twoPartType.substring(0,2);
        this.value = twoPartType.substring(2,twoPartType.length());
    }
}
