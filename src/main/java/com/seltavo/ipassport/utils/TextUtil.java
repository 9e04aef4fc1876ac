package com.seltavo.ipassport.utils;

/** Same test as StringUtil.isEmpty, under the name some callers use. */
public final class TextUtil {

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }
}
