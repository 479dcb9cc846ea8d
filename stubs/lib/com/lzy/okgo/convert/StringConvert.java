package com.lzy.okgo.convert;

import okhttp3.Response;

/** Stand-in for OkGo 2's StringConvert: the response body as a String. */
public class StringConvert implements Converter<String> {
    public static StringConvert create() {
        return new StringConvert();
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
