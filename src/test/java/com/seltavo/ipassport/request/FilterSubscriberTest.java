package com.seltavo.ipassport.request;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.seltavo.ipassport.Mvp.Bean.identy_list_query_Base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiService over Retrofit as OkHttpUtil builds it (Gson, RxJava 1), answered by a local server:
 * replies reach onNext as beans read by the server's keys, failures reach onError(String) as the
 * message the screens show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterSubscriberTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> seen = new ArrayList<>();
    private ApiService api;

    @Before
    public void start() throws IOException {
        server.start();
        api = new Retrofit.Builder().baseUrl(server.url("/api/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build().create(ApiService.class);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    private void query() {
        api.identy_list_query("110101199001011234", "张三").subscribe(new FilterSubscriber<identy_list_query_Base>() {
            @Override
            public void onNext(identy_list_query_Base base) {
                identy_list_query_Base.ResultsBean r = base.getResults().get(0);
                seen.add(r.getAppName() + "|" + r.getStatusX() + "|" + r.getAppeIDcode() + "|" + r.getApplyTime());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(String error) {
                seen.add(error);
            }
        });
    }

    @Test
    public void deliversTheBeanReadByTheServersKeys() {
        server.enqueue(new MockResponse().setBody("{\"results\":[{\"appName\":\"eID\",\"status\":\"4\","
                + "\"appeIDcode\":\"E1\",\"applyTime\":\"20240102\",\"appId\":\"A\"}]}"));
        query();
        assertEquals("eID|4|E1|20240102", seen.get(0));
    }

    @Test
    public void turnsEachFailureIntoItsMessage() throws IOException {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"detail\":\"x\"}"));
        server.enqueue(new MockResponse().setBody("<html>gateway</html>"));
        query();
        query();
        server.shutdown();
        query();
        assertEquals("网络错误(500)", seen.get(0));
        assertEquals("解析错误", seen.get(1));
        assertEquals("连接失败", seen.get(2));
    }
}
