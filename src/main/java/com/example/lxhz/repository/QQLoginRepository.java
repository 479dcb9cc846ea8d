/*
 * Requests for linking QQ accounts, all sent to Api.QQ. generateParams starts every request with
 * op=app and t=android. The public methods add their own fields and an action name, and
 * generateApi attaches that action, then sends a GET that emits the String body, running on the IO
 * scheduler and delivering on the main thread.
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

public class QQLoginRepository {

    /**
     * 检查当前QQ是否已经绑定
     *
     * @param accesstoken accesstoken
     * @param openid      openid
     * @return String
     */
    public Observable<String> checkQQBindInfo(String accesstoken, String openid) {
        // The access token and openid are passed unchanged; the server's answer comes back as the
        // raw String body.
        HttpParams httpParams = generateParams();
        httpParams.put("accesstoken", accesstoken);
        httpParams.put("openid", openid);
        return generateApi(httpParams, "check");
    }

    /**
     * 注册QQ
     *
     * @param unionid  qq唯一id
     * @param password 密码
     * @return String
     */
    public Observable<String> qqRegister(String unionid, String password) {
        // Registers with the QQ unionid and a password under action "reg".
        HttpParams httpParams = generateParams();
        httpParams.put("password", password);
        httpParams.put("unionid", unionid);
        return generateApi(httpParams, "reg");
    }

    protected Observable<String> generateApi(HttpParams params, String action) {
        // An empty or null action leaves the "action" key out entirely, rather than sending it
        // empty.
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        return OkGo.<String>get(Api.QQ).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each call returns a new HttpParams, so fields added for one request never carry over to
     * another.
     */
    protected HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "app");
        params.put("t", "android");
        return params;
    }
}
