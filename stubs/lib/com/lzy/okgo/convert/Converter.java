package com.lzy.okgo.convert;

import okhttp3.Response;

/** Stand-in for OkGo 2's response converter interface (com.lzy.okgo.convert.Converter). */
public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
