/*
 * Masks personal data for display (ID numbers, Chinese names, phone and card numbers), reformats a
 * yyyyMMdd date, and checks phone, name, ID and email shapes with regular expressions. All methods
 * are static and independent. Apart from isEmpty, getStarIdentityNumber and getTiemData, a null
 * argument throws NullPointerException.
 */
package com.seltavo.ipassport.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 居民身份证 ，加*
     *
     * @param str
     * @return
     */
    public static String getStarIdentityNumber(String str) {
        StringBuffer cerInfo = new StringBuffer();
        // Keeps the first 3 and last 4 characters around a fixed 12 stars, so an 18-character
        // number becomes 19 characters; null or 8 characters or fewer gives an empty string.
        if (str != null && str.length() > 8) {
            cerInfo.append(str.substring(0, 3));
            cerInfo.append("************");
            cerInfo.append(str.substring(str.length() - 4));
        }
        return cerInfo.toString();
    }

    /**
     * 姓名，加*
     *
     * @param names
     * @return 2个字的：*三     3个字的：王*三      4个字的：马**丽
     */
    public static String getStarZsName(String names) {
        String name = "";
        // Names of any other length, such as one character or five and more, give an empty string.
        if (names.length() == 2) {
            name = "*" + names.substring(1, 2);
        } else if (names.length() == 3) {
            name = names.substring(0, 1) + "*" + names.substring(2, 3);
        } else if (names.length() == 4) {
            name = names.substring(0, 1) + "**" + names.substring(3, 4);
        }
        return name;
    }

    /**
     * 姓，名
     *
     * @param names
     * @param type
     * @return 0姓，    其他名
     */
    public static String getXMname(String names, int type) {
        String name = "";
        // Splits the masked name into surname and given-name parts: for 3 and 4 characters, type 0
        // plus type 1 equals getStarZsName's result. For 2 characters the star goes on the surname
        // side, so the pair is "*" and the second character.
        if (type == 0) {
            if (names.length() == 2) {
                name = "*";
            } else if (names.length() == 3) {
                name = names.substring(0, 1);
            } else if (names.length() == 4) {
                name = names.substring(0, 1);
            }
        } else {
            if (names.length() == 2) {
                name = names.substring(1, 2);
            } else if (names.length() == 3) {
                name = "*" + names.substring(2, 3);
            } else if (names.length() == 4) {
                name = "**" + names.substring(3, 4);
            }
        }
        return name;
    }


    public static String getTiemData(String str) {//yyyyMMdd截取：yyyy-MM-dd
        String stra = "";
        // A non-empty input needs at least 8 characters or substring throws; the result keeps a
        // trailing space after the day.
        if (!TextUtil.isEmpty(str)) {
            StringBuffer cerInfo = new StringBuffer();
            cerInfo.append(str.substring(0, 4));
            cerInfo.append("-");
            cerInfo.append(str.substring(4, 6));
            cerInfo.append("-");
            cerInfo.append(str.substring(6, 8));
            cerInfo.append(" ");
            stra = cerInfo.toString();
        }
        return stra;
    }

    /**
     * 11位的中国手机号码,第4～7加*，
     *
     * @param str
     * @return
     */
    public static String getStarPhoneNumber(String str) {
        StringBuffer strPhone = new StringBuffer();
        // Any length other than 11 gives an empty string.
        if (str.length() == 11) {
            strPhone.append(str.substring(0, 3));
            strPhone.append("****");
            strPhone.append((str.substring(str.length() - 4)));
        }
        return strPhone.toString();
    }

    /**
     * 银行卡号加*，
     *
     * @param str
     * @return
     */
    public static String getStarCardNumber(String str) {
        StringBuffer strCardnum = new StringBuffer();
        // Each star group ends with three spaces before the last four digits. Lengths other than
        // 16, 18 and 19 fall to the last branch, which is the 16 layout with a three-star first
        // group.
        if (str.length() == 16) {
            strCardnum.append("****   ");
            strCardnum.append("****   ");
            strCardnum.append("****   ");
            strCardnum.append((str.substring(str.length() - 4)));
        } else if (str.length() == 18) {
            strCardnum.append("******   ");
            strCardnum.append("****   ");
            strCardnum.append("****   ");
            strCardnum.append((str.substring(str.length() - 4)));
        } else if (str.length() == 19) {
            strCardnum.append("***   ");
            strCardnum.append("****   ");
            strCardnum.append("****   ");
            strCardnum.append("****   ");
            strCardnum.append((str.substring(str.length() - 4)));
        } else {
            strCardnum.append("***   ");
            strCardnum.append("****   ");
            strCardnum.append("****   ");
            strCardnum.append((str.substring(str.length() - 4)));
        }
        return strCardnum.toString();
    }

    /**
     * 验证手机号
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Accepts one of the listed three-digit prefixes followed by exactly eight digits, so only
        // 11-character strings with no spaces or country code match.
        String regExp = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
        return phoneNumber.matches(regExp);
    }

    /**
     * 中国姓名的合法性 姓名中的分隔符 "·" 为中文状态下 所增加，只有中文之间可以增加此分隔符！
     *
     * @param name
     * @return
     */
    public static boolean isLegalName(String name) {
        // With a separator, at least one dot is required and each part around it needs one or more
        // characters from U+4E00 to U+9FA5; without one, 2 to 30 such characters are required.
        if (name.contains("·") || name.contains("•"))
            return name.matches("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)+$");
        return name.matches("^[\\u4e00-\\u9fa5]{2,30}+$");
    }

    /**
     * 身份证的合法性 15位：全部为数字 18位：前17位为数字，最后一位可以是数字或大小写X
     *
     * @param id
     * @return
     */
    public static boolean isLegalIdNumber(String id) {
        // Checks only length and character pattern; no check digit or embedded date is verified.
        return id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    /**
     * 邮箱地址的合法性
     *
     * @param email
     * @return
     */
    public static boolean isLegalEmailAddress(String email) {
        String regExp = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regExp);
        m = p.matcher(email);
        return m.matches();
    }
}
