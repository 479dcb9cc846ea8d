package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2's request base (com.lzy.okgo.request.BaseRequest): parameters, tag and
 * timeouts of one request, sent with OkGo's client and common headers; results through a
 * CallAdapter (getCall) or asynchronously to a callback on the main thread (execute).
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;
    protected long connectTimeout, readTimeOut, writeTimeOut;

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    public R connTimeOut(long millis) {
        connectTimeout = millis;
        return self();
    }

    public R readTimeOut(long millis) {
        readTimeOut = millis;
        return self();
    }

    public R writeTimeOut(long millis) {
        writeTimeOut = millis;
        return self();
    }

    /** Method, URL and body of the request; callback (may be null) receives upload progress. */
    protected abstract Request.Builder build(AbsCallback<?> callback);

    public Call newCall(AbsCallback<?> callback) {
        Request.Builder builder = build(callback);
        // Only OkGo's common headers are merged in; OkGo's own BaseRequest also adds its common
        // params to every request.
        HttpHeaders all = new HttpHeaders();
        all.put(OkGo.getInstance().getCommonHeaders());
        all.put(headers);
        for (Map.Entry<String, String> e : all.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        if (tag != null) builder.tag(tag);
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connectTimeout > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connectTimeout > 0) b.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        return client.newCall(builder.build());
    }

    public <T, E> E getCall(Converter<T> converter, CallAdapter<T, E> adapter) {
        return adapter.adapt(this, converter);
    }

    /** Sends the request in the background; a cancelled call reports nothing. */
    public <T> void execute(final AbsCallback<T> callback) {
        // Only onSuccess or onError is posted here; OkGo's own execute also calls the callback's
        // onBefore before sending and onAfter at the end.
        newCall(callback).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    T t = convert(response, callback);
                    OkGo.getInstance().post(() -> callback.onSuccess(t, call, response));
                } catch (Exception e) {
                    fail(call, response, e);
                }
            }

            private void fail(Call call, Response response, Exception e) {
                if (!call.isCanceled()) OkGo.getInstance().post(() -> callback.onError(call, response, e));
            }
        });
    }

    /** Converts a successful (2xx) response; any other status is an error. */
    public static <T> T convert(Response response, Converter<T> converter) throws Exception {
        try {
            // Any status outside 2xx fails here; OkGo 2 fails only 404 and 5xx codes and hands
            // other responses to the converter.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            return converter.convertSuccess(response);
        } finally {
            response.close();
        }
    }
}
