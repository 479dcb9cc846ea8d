package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Stand-in for OkGo 2's GetRequest: parameters go into the query string in put order. */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build(AbsCallback<?> callback) {
        HttpUrl.Builder b = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        }
        return new Request.Builder().url(b.build()).get();
    }
}
