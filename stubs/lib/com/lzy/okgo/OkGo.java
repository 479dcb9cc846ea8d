package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkGo 2 HTTP client entry point (com.lzy.okgo.OkGo), on OkHttp 3: one shared
 * client with common headers and a cookie store, request factories, and cancelling by tag.
 */
public class OkGo {
    private static Application sContext;
    private static OkGo sInstance;

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private CookieJarImpl mCookieJar = new CookieJarImpl(new MemoryCookieStore());
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS).cookieJar(mCookieJar).build();

    public static void init(Application app) {
        sContext = app;
    }

    /**
     * Before init this gives null, unlike OkGo 2, which throws an IllegalStateException asking for
     * OkGo.init in the Application.
     */
    public static Context getContext() {
        return sContext;
    }

    public static synchronized OkGo getInstance() {
        if (sInstance == null) sInstance = new OkGo();
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public OkGo setCookieStore(CookieStore store) {
        mCookieJar = new CookieJarImpl(store);
        mClient = mClient.newBuilder().cookieJar(mCookieJar).build();
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return mCookieJar;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /** Runs r on the main thread. */
    public void post(Runnable r) {
        mDelivery.post(r);
    }

    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(mClient.dispatcher().queuedCalls());
        calls.addAll(mClient.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void cancelAll() {
        mClient.dispatcher().cancelAll();
    }
}
