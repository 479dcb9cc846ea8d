package com.lzy.okgo.callback;

import okhttp3.Response;

/** Stand-in for OkGo 2's StringCallback: the response body as a String. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
