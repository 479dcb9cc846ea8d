/*
 * Calls Api.WECHAT for two requests: one checks a WeChat login code, the other registers with a
 * union id and a password. Both start from generateParams, which sets op app and t android. Each
 * then adds its own fields and passes through generateApi, which adds the action and runs the call
 * on an IO thread with the result delivered on the main thread.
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

public class WeChatLoginRepository {
    public Observable<String> checkWeChatBindInfo(String code) {
        HttpParams params = generateParams();
        params.put("code", code);
        return generateApi(params, "check");
    }

    public Observable<String> wechatRegister(String unionId, String password) {
        HttpParams params = generateParams();
        params.put("password", password);
        params.put("unionid", unionId);
        return generateApi(params, "reg");
    }

    protected Observable<String> generateApi(HttpParams params, String actionCode) {
        // A null or empty action leaves the action parameter out entirely.
        if (!TextUtils.isEmpty(actionCode)) params.put("action", actionCode);
        return OkGo.<String>get(Api.WECHAT).params(params)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected HttpParams generateParams() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("op", "app");
        httpParams.put("t", "android");
        return httpParams;
    }
}
