package cn.telvotec.mobile.opensdk.authapi;

/**
 * What an eID carrier can do and what is opened on it. The index is the engines' eid_state, read
 * as hex; 0xFF marks a carrier that supports nothing.
 */
public enum TeIDAbilitiesTag {
    TEID_NOT_AVAILABLE_SUPPORT_ALL(0x00L, "未开通，支持eID数字身份和eID"),
    TEID_NOT_AVAILABLE_SUPPORT_EID(0x01L, "未开通，支持eID"),
    TEID_AVAILABLE_EID_DIGITAL_ID(0x10L, "已开通eID数字身份"),
    TEID_AVAILABLE_EID_DIGITAL_ID_AND_EID(0x11L, "已开通eID数字身份和eID"),
    TEID_AVAILABLE_SUPPORT_EID_DIGITAL_ID(0x12L, "已开通eID，支持eID数字身份"),
    TEID_AVAILABLE_EID(0x20L, "已开通eID"),
    TEID_AVAILABLE_SUPPORT_EID(0x21L, "已开通eID数字身份，支持eID"),
    TEID_NOT_AVAILABLE_NOT_SUPPORT_ALL(0xFFL, "不支持eID数字身份和eID");

    private final long index;
    private final String meaning;

    TeIDAbilitiesTag(long index, String meaning) {
        this.index = index;
        this.meaning = meaning;
    }

    public long getIndex() {
        return index;
    }

    public String getMeaning() {
        return meaning;
    }

    /** The tag with this index, or null. */
    public static TeIDAbilitiesTag getEnum(long index) {
        for (TeIDAbilitiesTag tag : values()) {
            if (tag.index == index) {
                return tag;
            }
        }
        return null;
    }
}
