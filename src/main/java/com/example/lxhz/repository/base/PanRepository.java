/*
 * Base for pan API repositories. Subclasses supply the starting parameters through generateParams.
 * generateApi adds a non-empty action, sends a GET to Api.PAN_API on an IO thread and emits the
 * raw response on the main thread.
 */
package com.example.lxhz.repository.base;

import android.text.TextUtils;

import com.example.lxhz.api.Api;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class PanRepository {
    protected abstract HttpParams generateParams();

    protected Observable<String> generateApi(HttpParams params, String actionCode) {
        if (!TextUtils.isEmpty(actionCode)) params.put("action", actionCode);
        return OkGo.<String>get(Api.PAN_API).params(params)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
