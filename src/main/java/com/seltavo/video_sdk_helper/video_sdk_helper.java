/*
 * Lazily created singleton that launches VideoActivity and routes outgoing video data. init stores
 * a context, the SDK callback and the network delegate. startVideo hands the message to
 * VideoActivity through its static sayMessage field and then starts the activity. synVideo passes
 * content to the network delegate, or to the app callback with status 0000 when no delegate is
 * set. destroy clears the singleton and the context, so init or the context-taking startVideo must
 * run again before startVideo(String).
 */
package com.seltavo.video_sdk_helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.seltavo.video_sdk_helper.common.video_app_callback;
import com.seltavo.video_sdk_helper.common.video_sdk_callback;
import com.seltavo.video_sdk_helper.common.video_sdk_net_delegate;
import com.seltavo.video_sdk_helper.utils.LogUtil;
import com.seltavo.video_sdk_helper.view.VideoActivity;

public class video_sdk_helper {
    private static final String TAG = video_sdk_helper.class.getSimpleName();
    private static video_sdk_helper instance = null;
    /**
     * Static, although it is assigned through this, so it is shared and kept until destroy clears
     * it.
     */
    private static Context context = null;

    public video_sdk_callback m_video_sdk_callback = null;
    private video_sdk_net_delegate m_video_sdk_net_delegate = null;
    public video_app_callback m_video_app_callback = null;

    /**
     * 提供私有的构造方法
     */
    private video_sdk_helper() {
    }

    /**
     * 提供了一个供外部访问本类的全局访问点
     */
    public static video_sdk_helper getInstance() {
        if (instance == null) {
            instance = new video_sdk_helper();
        }

        return instance;
    }

    /**
     * @param url         the target url to where the request will be sent
     * @param request_msg the request content
     */
    private static void sendDateToServer(String url, String request_msg) {
        // Static method that reads the singleton, so data sent before getInstance or after destroy
        // is dropped with only a log line.
        if (null == instance) {
            LogUtil.D(TAG, "sendDateToServer->instance==null");
            return;
        }
        if (instance.m_video_sdk_net_delegate != null) {
            instance.m_video_sdk_net_delegate.sendDateToServerByApp(url, request_msg);
        } else {
            // With no delegate, the data goes to the app callback with status 0000. If neither is
            // set, the data is dropped.
            if (instance.m_video_app_callback != null) {
                instance.m_video_app_callback.notifyApp("0000", request_msg);
            }
        }
    }

    /**
     * @param ctx                       Context
     * @param m_video_sdk_callback      sdk 返回数据时的回调
     * @param m_video_sdk_net_delegate  sdk post数据到服务器的代理
     */
    public void init(Context ctx, video_sdk_callback m_video_sdk_callback, video_sdk_net_delegate m_video_sdk_net_delegate) {

        this.context = ctx;
        this.m_video_sdk_callback = m_video_sdk_callback;
        this.m_video_sdk_net_delegate = m_video_sdk_net_delegate;
    }

    /**
     * @param ctx 开启视频面审界面
     */
    public void startVideo(Context ctx, String message, video_app_callback callback) {
        this.context = ctx;
        this.m_video_app_callback = callback;
        // The message travels through VideoActivity's static field rather than the intent, so a
        // later startVideo call overwrites it.
        VideoActivity.sayMessage = message;
        Intent it = new Intent(this.context, VideoActivity.class);

        // No NEW_TASK flag is added here, so ctx must be an Activity for Android to start the
        // activity.
        this.context.startActivity(it);
    }

    public void startVideo(String message) {
        LogUtil.D(TAG, "startVideo");

        VideoActivity.sayMessage = message;
        Intent it = new Intent(context, VideoActivity.class);
        // A non-Activity context, such as the application context, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * 同步视频数据到服务器
     *
     * @param msg_content 要发送的数据
     */
    public void synVideo(String msg_content) {
        // This literal is passed unchanged as the url argument to the delegate.
        String url = "URL_TAG_SYN_VIDEO";
        sendDateToServer(url, msg_content);
    }

    /**
     * 退出前调用
     */
    public static void destroy() {
        // Clears only these two statics. The next getInstance builds a new helper with no
        // callbacks and no delegate.
        instance = null;
        context = null;
    }


}
