/*
 * Runs an SMS login against the user API in two steps: getVerifyCode requests a code for a mobile
 * number together with the captcha, then smsLogin submits the received code. Both steps go through
 * generateUserApi, which adds op and action.
 */
package com.example.lxhz.repository;

import com.example.lxhz.repository.base.UserRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class SmsLoginRepository extends UserRepository {
    public Observable<String> getVerifyCode(String account, String captcha) {
        HttpParams params = new HttpParams();
        params.put("code", captcha);
        params.put("mobile", account);
        return generateUserApi(params, "duanxin_login_send");
    }

    public Observable<String> smsLogin(String account, String code) {
        HttpParams params = new HttpParams();
        params.put("code", code);
        params.put("username", account);
        params.put("duanxinlogin", "true");
        // The same code value fills both code and password.
        params.put("password", code);
        return generateUserApi(params, "login");
    }
}
