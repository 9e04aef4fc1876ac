package com.seltavo.net_sdk_helper.IoUtils.network;

import android.os.Handler;
import android.os.Looper;

import com.seltavo.net_sdk_helper.utils.LoadingHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK helpers' HTTP client: a POST of a JSON body (or of a multipart body with a JSON part and
 * a file) over OkHttp, answered through a BaseCallBack on the main thread.
 */
public class BaseOkHttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request.Builder request;

    private BaseOkHttpClient(Request.Builder request) {
        this.request = request;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Sends the request. showLoading shows the progress dialog over the context given to
     * OkHttpManage until the answer comes; noCache asks every cache on the way for a fresh answer.
     */
    public void enqueue(final BaseCallBack<String> callBack, final boolean showLoading, boolean noCache) {
        if (noCache) {
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        if (showLoading && OkHttpManage.getContext() != null) {
            LoadingHelper.getInstance().showLoadingDialog(OkHttpManage.getContext(), "数据加载中...");
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                response.close();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onError(code, body);
                        }
                    }
                });
            }

            private void deliver(final Runnable answer) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showLoading) {
                            LoadingHelper.getInstance().dismissLoadingDialog();
                        }
                        answer.run();
                    }
                });
            }
        });
    }

    public static class Builder {
        private String url;
        private String json = "{}";
        private boolean multipart;
        private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);

        /** The JSON body of the request. */
        public Builder addParam(String json) {
            this.json = json;
            return this;
        }

        public Builder postJson_Value() {
            multipart = false;
            return this;
        }

        /** The JSON part ("data") of a multipart request. */
        public Builder addMultipartBodyParam(String json) {
            parts.addFormDataPart("data", json);
            return this;
        }

        /** A file part of a multipart request, under the given part name. */
        public Builder addMultipartBodyFileBody(String path, String name) {
            File file = new File(path);
            parts.addFormDataPart(name, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            return this;
        }

        public Builder postMultipartBody() {
            multipart = true;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public BaseOkHttpClient build() {
            RequestBody body = multipart ? parts.build() : RequestBody.create(JSON, json);
            return new BaseOkHttpClient(new Request.Builder().url(url).post(body));
        }
    }
}
