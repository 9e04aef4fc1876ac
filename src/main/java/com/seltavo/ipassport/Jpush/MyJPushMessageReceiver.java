/*
 * Receives JPush callbacks for the app. Most handlers only log the payload. When a notification
 * arrives, a sound plays. When a notification is opened, its extras are parsed as JSON, and for
 * type "windowCall" SilenceCryActivity starts on a bundled HTML page with the message data. Custom
 * messages go to processCustomMessage, which only extracts and logs their text and extras. The
 * tag, alias, mobile-number and settings-check callbacks log and then call the superclass
 * implementation.
 */
package com.seltavo.ipassport.Jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.seltavo.ipassport.SilenceCryActivity;
import com.seltavo.ipassport.utils.SoundPlay;

import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "JIGUANG-MyJPushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // Custom messages are not shown as notifications; their content only reaches
        // processCustomMessage.
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        Log.e(TAG, "[onNotifyMessageOpened] " + message.notificationTitle);
        Log.e(TAG, "[onNotifyMessageOpened] " + message.notificationContent);
        String land = message.notificationExtras; //自定义JSON格式数据,可判断来源是否是极光推送的消息,进行页面跳转

        Log.e(TAG, "[onNotifyMessageOpened] " + land);
        try {
            // A null or malformed extras string makes this constructor throw JSONException, which
            // the catch below logs, so the tap then does nothing.
            JSONObject js = new JSONObject(land);
            // getString throws when "type" is absent, so extras without that key end in the catch
            // block rather than the else branch.
            if(js.getString("type").equals("windowCall")){
                Intent ins=new Intent(context, SilenceCryActivity.class);
                ins.putExtra("url","file:///android_asset/zsb/pushinfo.html");
                // getString returns nested JSON as text, so an object such as {"id":1} reaches the
                // activity as the string "{\"id\":1}".
                ins.putExtra("json",js.getString("data"));
                ins.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces earlier flags, so this call alone decides them. NEW_TASK is
                // needed to start an activity from a receiver Context, and CLEAR_TOP finishes
                // activities above an existing SilenceCryActivity in the task instead of stacking
                // a new one.
                ins.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(ins);
            }else{
                //界面跳转错误，未知type
                Log.i(TAG,"[MyReceiver] tpye类型未知");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // The tapped button arrives as a string extra under this JPush key; three known values are
        // compared below and anything else is logged as undefined.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        // Plays the sound on every arrival, whether or not the user later opens the notification.
        SoundPlay.playNotify();
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onTagOperatorResult] " + jPushMessage);
        // After logging, the JPush base class still gets its own handling of the tag result.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onCheckTagOperatorResult] " + jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onAliasOperatorResult] " + jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onMobileNumberOperatorResult] " + jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * Nothing is displayed or stored; the message body and its extras string are only logged.
     */
    private void processCustomMessage(Context context, CustomMessage customMessage) {
        String message = customMessage.message;
        String extras = customMessage.extra;
        Log.e(TAG, "[processCustomMessage] " + message);
        Log.e(TAG, "[processCustomMessage] " + extras);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

}
