/*
 * Shared sender for user API calls such as the SMS login steps. generateUserApi stamps op info and
 * the action onto the caller's params, setting the action even when it is empty. It then sends a
 * GET to Api.USER_API on an IO thread and emits the raw body on the main thread.
 */
package com.example.lxhz.repository.base;

import com.example.lxhz.api.Api;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRepository {
    protected Observable<String> generateUserApi(HttpParams params, String actionCode) {
        params.put("op", "info");
        params.put("action", actionCode);
        return OkGo.<String>get(Api.USER_API)
                .params(params)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
