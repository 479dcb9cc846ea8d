package com.example.lxhz.repository;

import com.example.lxhz.repository.base.UserRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class SmsLoginRepository extends UserRepository {
    public Observable<String> getVerifyCode(String account, String captcha) {
        HttpParams params = new HttpParams();
        params.put("code", captcha, new boolean[0]);
        params.put("mobile", account, new boolean[0]);
        return generateUserApi(params, "duanxin_login_send");
    }

    public Observable<String> smsLogin(String account, String captcha) {
        HttpParams params = new HttpParams();
        params.put("code", captcha, new boolean[0]);
        params.put("username", account, new boolean[0]);
        params.put("duanxinlogin", "true", new boolean[0]);
        params.put("password", captcha, new boolean[0]);
        return generateUserApi(params, "login");
    }
}
