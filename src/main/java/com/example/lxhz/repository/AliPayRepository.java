/*
 * Builds the payment-order request. generateParams supplies the fixed "t" and "op" fields,
 * aliPayOrder adds the amount under "jine", and generateApi sends a GET to Api.ALI_PAY_API that
 * emits the body as a String. The request runs on the IO scheduler and delivers on the main
 * thread.
 */
package com.example.lxhz.repository;

import com.example.lxhz.api.Api;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AliPayRepository {
    public Observable<String> aliPayOrder(int money) {
        HttpParams params = generateParams();
        params.put("jine", money);
        return generateApi(params);
    }

    protected Observable<String> generateApi(HttpParams params) {
        return OkGo.<String>get(Api.ALI_PAY_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Protected, so a subclass can replace the base fields that aliPayOrder starts from.
     */
    protected HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("t", "android");
        params.put("op", "init");
        return params;
    }
}
