package com.seltavo.net_sdk_helper.IoUtils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a library of the app: no app start needed
public class BaseOkHttpClientTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> answers = new ArrayList<>();

    @Before
    public void start() throws IOException {
        server.start();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    private final BaseCallBack<String> callBack = new BaseCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            answers.add("ok " + result);
        }

        @Override
        public void onError(int errorCode, String message) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            answers.add(errorCode + " " + message);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            answers.add("failure");
        }
    };

    private void post(String json) throws InterruptedException {
        BaseOkHttpClient.newBuilder().addParam(json).postJson_Value().url(server.url("/api/x").toString())
                .build().enqueue(callBack, false, false);
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void postsJsonAndReportsTheBodyOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"cid\":\"1\"}"));
        post("{\"deviceid\":\"d\"}");
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("{\"deviceid\":\"d\"}", sent.getBody().readUtf8());
        assertTrue(sent.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("ok {\"cid\":\"1\"}", answers.get(0));
    }

    @Test
    public void reportsAnHttpErrorWithItsStatusAndBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"detail\":\"bad\"}"));
        post("{}");
        assertEquals("400 {\"detail\":\"bad\"}", answers.get(0));
    }
}
