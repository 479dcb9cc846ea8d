/*
 * Places an order for a money amount and later checks it by trade number. Both are GET requests to
 * Api.WECHAT_PAY_API, and the raw response is emitted on the main thread. generateParams starts
 * every request with t android, and generateApi adds the action, xiadan or check, before sending.
 */
package com.example.lxhz.repository;

import android.text.TextUtils;

import com.example.lxhz.api.Api;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WechatPayRepository {
    public Observable<String> wechatOrder(String money) {
        HttpParams params = generateParams();
        // The amount string is passed through as given, with no parsing or formatting.
        params.put("jine", money, new boolean[0]);
        return generateApi(params, "xiadan");
    }

    public Observable<String> wechatCallback(String tradeNo) {
        HttpParams params = generateParams();
        params.put("tade_no", tradeNo, new boolean[0]);
        return generateApi(params, "check");
    }

    protected Observable<String> generateApi(HttpParams params, String actionCode) {
        // A null or empty action is not sent.
        if (!TextUtils.isEmpty(actionCode)) params.put("action", actionCode, new boolean[0]);
        return OkGo.<String>get(Api.WECHAT_PAY_API).params(params)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("t", "android", new boolean[0]);
        return params;
    }
}
