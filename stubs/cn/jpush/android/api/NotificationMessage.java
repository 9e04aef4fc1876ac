/*
 * Stand-in for the JPush Android client (cn.jpush.android, a push service that can't be had here):
 * a notification.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
