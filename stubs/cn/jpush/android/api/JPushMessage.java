/*
 * Stand-in for the JPush Android client (cn.jpush.android, a push service that can't be had here):
 * the result of a tag, alias or mobile-number operation.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
