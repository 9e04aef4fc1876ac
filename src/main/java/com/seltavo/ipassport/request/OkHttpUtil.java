/*
 * Builds and caches the Retrofit instances the app talks through, each backed by an OkHttp client,
 * with Gson parsing and RxJava 1 call adaptation. Each Retrofit getter builds its instance on the
 * first call and returns that same one afterwards, so a base URL field must be set before the
 * matching getter first runs. The main client adds a disk cache, 20-second timeouts, a
 * connectivity-aware interceptor, debug-only body logging and the SslContextFactory socket factory
 * and hostname verifier. getOkHttpClient, getNoOkHttpsClient and init all fill the single
 * mOkHttpClient field, so whichever runs first decides the client every one of them returns.
 */
package com.seltavo.ipassport.request;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.seltavo.ipassport.MyApplication;
import com.seltavo.ipassport.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OkHttpUtil {
    /**
     * Lazily filled caches, one per getter. retrofita and retrofitb end up with the same base URL
     * and client, but they stay separate instances.
     */
    private static Retrofit retrofit, retrofita, retrofitb, retrofits;
    /**
     * retrofit_a backs getChapterRetrofit, not getRetrofit_a; noHttpsRetrofit backs
     * getNoHttpsRetrofit.
     */
    private static Retrofit retrofit_a, noHttpsRetrofit;
    private static Retrofit noHttpsDigitalAccountRetrofit;
    private static Retrofit retrofit_d;


    /**
     * This field, not retrofit_a, is what getRetrofit_a fills and returns.
     */
    private static Retrofit retrofit_aa;    //刮码
    /**
     * Filled by getRetrofit_c from Http_revoke.
     */
    private static Retrofit retrofit_c;

    /**
     * These base URLs are mutable, but a new value is ignored once the matching Retrofit has been
     * built, because that Retrofit keeps the URL it was created with. Each must end in a slash,
     * since Retrofit rejects a base URL without one.
     */
    public static String Http_UrlS = "https://portal.example/";
    public static String Http_Url = "https://portal.example:38880/";
    public static String Http_Regis_Url = "https://portal.example/";
    public static String Http_contract = "https://sign.example:7010/";
    /**
     * These two are constants with a plain http scheme, and only the no-HTTPS getters use them.
     */
    public static final String BASE_ADD_OIL = "http://203.0.113.10:8081/";
    public static final String BASE_DIGITAL_ACCOUNT = "http://10.7.7.22/";
    public static String Http_Qr = "https://sign.example:18081/doorkeeper/";
    public static String Http_revoke = "https://sign.example:16066/";
    public static String Http_Version = "https://update.example:8085/";

    /**
     * One shared logger that writes each line to logcat under the RequestLog tag. Its level stays
     * at the library default, NONE, until a client-building method sets it.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.i("RequestLog", message);
        }
    });


    /**
     * mOkHttpClient is shared by getOkHttpClient, getNoOkHttpsClient and init. mOkHttpClient_Pcs
     * is built by init or by getOkHttpClient_p with different settings, and the first of the two
     * to run wins.
     */
    private static OkHttpClient mOkHttpClient, mOkHttpClient_Pcs;

    /**
     * Adds api/ to Http_UrlS, so an endpoint path such as auth/uid/v2/ resolves to the base, then
     * api/, then auth/uid/v2/.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Http_UrlS + "api/")//设置网络请求的Url地址
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return retrofit;

    }


    /**
     * Uses Http_Qr as given, with no extra path segment.
     */
    public static Retrofit getRetrofit_a() {        //刮码接口
        if (retrofit_aa == null) {
            retrofit_aa = new Retrofit.Builder()
                    .baseUrl(Http_Qr)//设置网络请求的Url地址
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return retrofit_aa;

    }

    /**
     * Uses Http_revoke with no extra path segment.
     */
    public static Retrofit getRetrofit_c() {
        if (retrofit_c == null) {
            retrofit_c = new Retrofit.Builder()
                    .baseUrl(Http_revoke)//设置网络请求的Url地址
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return retrofit_c;

    }


    /**
     * Http_Version plus api/, so the endpoint app/info resolves under api/app/info.
     */
    public static Retrofit getRetrofit_d() {        //获取更新接口
        if (retrofit_d == null) {
            retrofit_d = new Retrofit.Builder()
                    .baseUrl(Http_Version + "api/")//设置网络请求的Url地址
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return retrofit_d;

    }


    /**
     * Same base URL and client as getRetrofitb, but it caches its own instance.
     */
    public static Retrofit getRetrofita() {
        if (retrofita == null) {
            retrofita = new Retrofit.Builder()
                    .baseUrl(Http_UrlS)
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return retrofita;

    }

    public static Retrofit getRetrofitb() {
        if (retrofitb == null) {
            retrofitb = new Retrofit.Builder()
                    .baseUrl(Http_UrlS)//设置网络请求的Url地址
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return retrofitb;

    }


    /**
     * Appends bkcontractsvr/ to Http_contract, so every endpoint path resolves beneath that
     * segment.
     */
    public static Retrofit getRetrofits() {
        if (retrofits == null) {
            retrofits = new Retrofit.Builder()
                    .baseUrl(Http_contract + "bkcontractsvr/")   //设置网络请求的Url地址
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return retrofits;

    }

    /**
     * Http_Url plus api/. This URL carries its own port, unlike Http_UrlS.
     */
    public static Retrofit getChapterRetrofit() {
        if (retrofit_a == null) {
            retrofit_a = new Retrofit.Builder()
                    .baseUrl(Http_Url + "api/")//设置网络请求的Url地址
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return retrofit_a;
    }

    /**
     * Added to the main client both as an application interceptor and as a network interceptor. It
     * therefore runs once per call and again for every request that actually goes to the network;
     * it does not run on that second level when the cache answers.
     */
    final private static Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // When offline, FORCE_CACHE makes OkHttp answer from the disk cache. If nothing is
            // cached, OkHttp returns a 504 response instead of going to the network.
            if (!NetCheckUtils.isNetConnect()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                LogUtils.e("no netWork");
            }
            // Connectivity is checked again here, so the result can differ from the check above.
            if (NetCheckUtils.isNetConnect()) {
                request.cacheControl().toString();
                //修改Header中的language
                request=request.newBuilder().addHeader("Accept-Language", "").build();
                // The Accept-Language header is set to an empty value before the request proceeds.
                return chain.proceed(request);
            } else {
                // The offline path makes the same header change, so the header never depends on
                // which branch runs.
                request=request.newBuilder().addHeader("Accept-Language", "").build();
                return chain.proceed(request);
            }
        }

    };

    /**
     * 初始化okhttp
     */
    public static void init() {
        // Builds both clients if they are absent; calling it early fixes mOkHttpClient as the
        // SSL-configured variant before any no-HTTPS getter can build it.
        if (mOkHttpClient == null) {
            // Locks on the RetrofitManager class object, the same lock the client getters take.
            synchronized (RetrofitManager.class) {
                // Cache in the seltavo_cache folder of the app cache dir, capped at 100 * 1024 *
                // 1024 = 104,857,600 bytes.
                Cache mCache = new Cache(
                        new File(MyApplication.getAppContext().getCacheDir(), "seltavo_cache"), 100 * 1024 * 1024);
                // 20000 ms gives 20 seconds each for connecting, reading and writing.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .cache(mCache)
                        .connectTimeout(20000, TimeUnit.MILLISECONDS)
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000, TimeUnit.MILLISECONDS)
                        .addInterceptor(mInterceptor)
                        .addNetworkInterceptor(mInterceptor)
                        .sslSocketFactory(SslContextFactory.getSSLSocketFactory())
                        .hostnameVerifier(SslContextFactory.getHostnameVerifier());

                // BODY logging only when the app's debuggable flag bit is set; otherwise NONE, so
                // release builds log nothing.
                loggingInterceptor.setLevel((MyApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                // Added after mInterceptor, so the log shows the request after the cache-control
                // and header changes.
                builder.addInterceptor(loggingInterceptor);
                mOkHttpClient = builder.build();

            }

        }
        // This client has no cache, interceptors or logging, only timeouts and the
        // SslContextFactory settings.
        if (mOkHttpClient_Pcs == null) {
            mOkHttpClient_Pcs = new OkHttpClient.Builder()
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(SslContextFactory.getSSLSocketFactory())
                    .hostnameVerifier(SslContextFactory.getHostnameVerifier())
                    .build();
        }
    }

    /**
     * Builds the same client as init's first block. If getNoOkHttpsClient ran first, this returns
     * that client, which lacks the custom SSL settings.
     */
    public static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                Cache mCache = new Cache(
                        new File(MyApplication.getAppContext().getCacheDir(), "seltavo_cache"), 100 * 1024 * 1024);
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .cache(mCache)
                        .connectTimeout(20000, TimeUnit.MILLISECONDS)
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000, TimeUnit.MILLISECONDS)
                        .addInterceptor(mInterceptor)
                        .addNetworkInterceptor(mInterceptor)
                        .sslSocketFactory(SslContextFactory.getSSLSocketFactory())
                        .hostnameVerifier(SslContextFactory.getHostnameVerifier());

                // The logger's level is set on the shared instance, so it applies to every client
                // that adds it.
                loggingInterceptor.setLevel((MyApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                builder.addInterceptor(loggingInterceptor);
                mOkHttpClient = builder.build();
            }

        }
        return mOkHttpClient;
    }


    //不验证https	正常的http请求
    public static Retrofit getNoHttpsRetrofit() {
        // Uses the client from getNoOkHttpsClient with the BASE_ADD_OIL constant.
        if (noHttpsRetrofit == null) {
            noHttpsRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_ADD_OIL)
                    .client(getNoOkHttpsClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return noHttpsRetrofit;
    }


    /**
     * Same client source as getNoHttpsRetrofit, pointed at BASE_DIGITAL_ACCOUNT.
     */
    public static Retrofit getNoHttpsDititalAccountRetrofit() {
        if (noHttpsDigitalAccountRetrofit == null) {
            noHttpsDigitalAccountRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_DIGITAL_ACCOUNT)
                    .client(getNoOkHttpsClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置数据解析适配器
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))//设置数据解析适配器
                    .build();
        }
        return noHttpsDigitalAccountRetrofit;
    }


    /**
     * Identical to getOkHttpClient's build except it omits the SSL socket factory and hostname
     * verifier. If mOkHttpClient already exists, this returns that client unchanged, SSL settings
     * included.
     */
    public static OkHttpClient getNoOkHttpsClient() {
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                Cache mCache = new Cache(
                        new File(MyApplication.getAppContext().getCacheDir(), "seltavo_cache"), 100 * 1024 * 1024);
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .cache(mCache)
                        .connectTimeout(20000, TimeUnit.MILLISECONDS)
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000, TimeUnit.MILLISECONDS)
                        .addInterceptor(mInterceptor)
                        .addNetworkInterceptor(mInterceptor);

                loggingInterceptor.setLevel((MyApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                builder.addInterceptor(loggingInterceptor);
                mOkHttpClient = builder.build();
            }

        }
        return mOkHttpClient;
    }


    /**
     * Sets only the hostname verifier. If init ran first, this returns init's client, which also
     * carries the SSL socket factory.
     */
    public static OkHttpClient getOkHttpClient_p() {
        if (mOkHttpClient_Pcs == null) {
            mOkHttpClient_Pcs = new OkHttpClient.Builder()
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .hostnameVerifier(SslContextFactory.getHostnameVerifier())
                    .build();
        }

        return mOkHttpClient_Pcs;
    }
}
