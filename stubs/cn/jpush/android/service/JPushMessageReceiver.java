/*
 * Stand-in for the JPush Android client (cn.jpush.android, a push service that can't be had here):
 * the receiver the push service broadcasts to. It turns each broadcast of action RECEIVE_MESSAGE
 * into the callback its extra "kind" names, with the message's fields from the other extras.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String KIND = "kind";
    public static final String ARRIVED = "notification_arrived";
    public static final String OPENED = "notification_opened";
    public static final String DISMISSED = "notification_dismissed";
    public static final String MESSAGE = "message";
    public static final String REGISTER = "register";
    public static final String CONNECTED = "connected";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(KIND);
        if (!ACTION.equals(intent.getAction()) || kind == null) {
            return;
        }
        switch (kind) {
            case ARRIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            case DISMISSED:
                onNotifyMessageDismiss(context, notification(intent));
                break;
            case MESSAGE:
                CustomMessage message = new CustomMessage();
                message.message = intent.getStringExtra("message");
                message.extra = intent.getStringExtra("extra");
                onMessage(context, message);
                break;
            case REGISTER:
                onRegister(context, intent.getStringExtra("registration_id"));
                break;
            case CONNECTED:
                onConnected(context, intent.getBooleanExtra("connected", false));
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra("title");
        message.notificationContent = intent.getStringExtra("content");
        message.notificationExtras = intent.getStringExtra("extras");
        return message;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
