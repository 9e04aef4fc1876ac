package com.seltavo.face_sdk_helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.cloudwalk.libproject.LiveStartActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * startLiveCheck with the licence the SDK server hands out (it has none to give): the liveness
 * screen can't start, so the helper reports the SDK's start failure and posts no face.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceHelperTest {

    @Test
    public void livenessWithoutAnAcceptedLicenceEndsInTheStartFailure() {
        List<String> results = new ArrayList<>();
        List<String> posted = new ArrayList<>();
        Activity host = Robolectric.setupActivity(Activity.class);
        face_sdk_helper.destroy();
        face_sdk_helper helper = face_sdk_helper.getInstance();
        helper.init(host, (code, message) -> results.add(code + " " + message),
                (context, tag, data) -> posted.add(tag));
        helper.startLiveCheck(host, "");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveStartActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LiveStartActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[1002002 模型初始化失败!]", results.toString());
        assertEquals(0, posted.size());
    }
}
