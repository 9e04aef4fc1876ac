/*
 * Stand-in for the CocosPlay client (com.chukong.cocosplay), which runs cocos games from a
 * downloaded game root; it can't be had here, so it is never enabled.
 */
package com.chukong.cocosplay.client;

public class CocosPlayClient {
    public static boolean isEnabled() {
        return false;
    }

    public static boolean isDemo() {
        return false;
    }

    public static String getGameRoot() {
        return "";
    }
}
