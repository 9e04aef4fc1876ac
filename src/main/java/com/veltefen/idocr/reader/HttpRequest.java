package com.veltefen.idocr.reader;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A JSON POST to the ID-card server's query service, answered on OkHttp's thread.
 */
public class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String url;
    private String type;
    private String body = "{}";
    private RequestCallback callback;

    public static HttpRequest create() {
        return new HttpRequest();
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest type(String type) {
        this.type = type;
        return this;
    }

    public HttpRequest body(String body) {
        this.body = body;
        return this;
    }

    public HttpRequest callback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    /** A transport failure reports -53001; an HTTP error its status, negated. */
    public void execute() {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log(e);
                if (callback != null) {
                    callback.onFail("-53001");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data;
                try {
                    data = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(type, data);
                } else {
                    callback.onFail("-" + response.code());
                }
            }
        });
    }
}
