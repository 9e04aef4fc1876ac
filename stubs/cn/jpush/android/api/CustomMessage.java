/*
 * Stand-in for the JPush Android client (cn.jpush.android, a push service that can't be had here):
 * a custom (in-app) message.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
