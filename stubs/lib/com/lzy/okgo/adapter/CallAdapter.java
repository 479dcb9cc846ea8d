package com.lzy.okgo.adapter;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

/** Stand-in for OkGo 2's CallAdapter: turns a request and a converter into a result type R. */
public interface CallAdapter<T, R> {
    R adapt(BaseRequest<?> request, Converter<T> converter);
}
