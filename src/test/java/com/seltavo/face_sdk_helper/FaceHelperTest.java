package com.seltavo.face_sdk_helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import cn.cloudwalk.libproject.LiveStartActivity;

import com.seltavo.standin.People;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** startLiveCheck: the liveness screen (CloudWalk stand-in), the camera's frame and the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceHelperTest {

    private final List<String> results = new ArrayList<>();
    private final List<String> posted = new ArrayList<>();
    private LiveStartActivity live;
    private ShadowActivity.IntentForResult camera;

    @Before
    public void startLiveCheck() {
        Activity host = Robolectric.setupActivity(Activity.class);
        face_sdk_helper.destroy();
        face_sdk_helper helper = face_sdk_helper.getInstance();
        helper.init(host, (code, message) -> results.add(code + " " + message),
                (context, tag, data) -> posted.add(tag + " " + data));
        helper.startLiveCheck(host, "licence-from-server");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        live = Robolectric.buildActivity(LiveStartActivity.class, started).setup().get();
        camera = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    }

    @Test
    public void theCamerasFrameIsPostedAsTheBestFace() {
        byte[] photo = java.util.Base64.getDecoder().decode(People.all().get(0).photoBase64);
        Bitmap frame = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        shadowOf(live).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", frame));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, posted.size());
        String[] post = posted.get(0).split(" ", 2);
        assertEquals("URL_TAG_VERIFY_BESTFACE", post[0]);
        byte[] bestFace = Base64.decode(post[1], Base64.DEFAULT);
        Bitmap face = BitmapFactory.decodeByteArray(bestFace, 0, bestFace.length);
        assertEquals(frame.getWidth(), face.getWidth());
        assertEquals(frame.getHeight(), face.getHeight());
        assertEquals(0, results.size());
    }

    @Test
    public void aCancelledCameraReportsTheCancel() {
        shadowOf(live).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, posted.size());
        assertEquals("[1002001 取消当前操作!]", results.toString());
    }
}
