/*
 * Formats the current time as a string in one of nine patterns chosen by an integer code from 1 to
 * 9; any other code returns an empty string. Each instance builds its SimpleDateFormat objects
 * once and reuses them on every getdate call.
 */
package com.seltavo.ipassport.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetDateTime {

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Shared by codes 2 and 7; code 2 wraps the same MMddHHmmss text in a fixed prefix and a
     * trailing "00".
     */
    SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MMddHHmmss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("yyMMddHHmmss");
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    public String getdate(int type) {
        String date = "";
        // Each branch creates its own Date, so every call reads the clock afresh.
        if (type == 1) {
            date = dateTimeFormat.format(new Date());// yyyy-MM-dd HH:mm:ss
        } else if (type == 2) {
            date = "12112" + monthDayTimeFormat.format(new Date()) + "00";// 12112MMddHHmmss00
        } else if (type == 3) {
            date = dateFormat.format(new Date());// yyyy-MM-dd
        } else if (type == 4) {
            date = chineseDateFormat.format(new Date());// yyyy年MM月dd日
        } else if (type == 5) {
            date = dotDateFormat.format(new Date());// yyyy.MM.dd
        } else if (type == 6) {
            date = shortDateTimeFormat.format(new Date());// yyMMddHHmmss
        } else if (type == 7) {
            date = monthDayTimeFormat.format(new Date());// MMddHHmmss
        } else if (type == 8) {
            date = compactDateFormat.format(new Date());// yyyyMMdd
        } else if (type == 9) {
            date = yearFormat.format(new Date());// yyyy
        }
        return date;
    }
}
