/*
 * Covers the two steps of QR-code login. getToken fetches the given URL as is, with no fields
 * added. qrLogin sends the token obtained from the QR code, with the username and password, to
 * Api.ANDROID_API under op=qrlogin and action=set. Both return the String body, fetched on the IO
 * scheduler and delivered on the main thread.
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

public class QRLoginReposity {
    public Observable<String> getToken(String url) {
        // The caller supplies the whole URL, so no base address or fields are added here.
        return OkGo.<String>get(url).getCall(StringConvert.create(), RxAdapter.create()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 二维码登录
     *
     * @param token    二维码获取的token
     * @param username 用户名
     * @param password 密码
     * @return String
     */
    public Observable<String> qrLogin(String token, String username, String password) {
        HttpParams params = new HttpParams();
        params.put("op", "qrlogin");
        params.put("action", "set");
        params.put("token", token);
        params.put("username", username);
        params.put("password", password);
        // Credentials travel as query fields of a GET, alongside the token that ties this login to
        // the scanned code.
        return OkGo.<String>get(Api.ANDROID_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
