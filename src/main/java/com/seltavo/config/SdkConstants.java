/*
 * Holds the shared log tag that the SDK's classes pass to Logger.logWithTag.
 */
package com.seltavo.config;

public final class SdkConstants {
    public static String tag = "cocos2dx-seltavo-sdk";
}
