/*
 * Stand-in for the JPush Android client (cn.jpush.android, a push service that can't be had here):
 * the result of a command.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
