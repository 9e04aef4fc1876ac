package com.seltavo.ipassport.Jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.webkit.WebView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.MainActivity;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.Screens;
import com.seltavo.ipassport.SilenceCryActivity;
import com.seltavo.ipassport.utils.SoundPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static Intent push(String kind, String extras) {
        return new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .addCategory("com.seltavo.ipassport")
                .setPackage("com.seltavo.ipassport")
                .putExtra("kind", kind)
                .putExtra("title", "叫号提醒")
                .putExtra("content", "请到3号窗口")
                .putExtra("extras", extras);
    }

    /** A push that comes before any screen is open plays the notify sound; opening a windowCall push shows the push page with its data. */
    @Test
    public void aPushSoundsAndOpeningACallShowsItsDataOnThePushPage() {
        Application app = RuntimeEnvironment.getApplication();
        String call = "{\"type\":\"windowCall\",\"data\":{\"number\":\"A023\",\"window\":\"3号窗口\"}}";
        // a process started for the push: of the app, only its application has run (statics outlive Robolectric's tests)
        ReflectionHelpers.setStaticField(SoundPlay.class, "sp", null);
        app.onCreate();

        app.sendBroadcast(push("notification_arrived", call));
        ShadowLooper.idleMainLooper();
        SoundPool pool = ReflectionHelpers.getStaticField(SoundPlay.class, "sp");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.notify));

        Screens screens = new Screens(false);
        AppTests.openMain(screens);

        app.sendBroadcast(push("notification_opened", "{\"type\":\"other\"}"));
        screens.settle();
        assertTrue(screens.top() instanceof MainActivity);

        app.sendBroadcast(push("notification_opened", call));
        ShadowLooper.idleMainLooper();
        screens.settle();
        assertTrue(screens.top() instanceof SilenceCryActivity);
        SilenceCryActivity screen = (SilenceCryActivity) screens.top();
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/zsb/pushinfo.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:handlePushInfo(\"{\\\"number\\\":\\\"A023\\\",\\\"window\\\":\\\"3号窗口\\\"}\")",
                shadowOf(web).getLastLoadedUrl());
    }
}
