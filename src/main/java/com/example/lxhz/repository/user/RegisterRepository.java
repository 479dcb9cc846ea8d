/*
 * Sends two registration calls through the inherited generateUserApi: one asks for a verification
 * code for a phone, and one submits the phone, code and password.
 */
package com.example.lxhz.repository.user;

import com.example.lxhz.repository.base.UserRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class RegisterRepository extends UserRepository {


    /**
     * Builds its parameters from scratch instead of starting from a generateParams base.
     */
    public Observable<String> getVerifyCode(String phone, String code) {
        HttpParams params = new HttpParams();
        params.put("code", code);
        params.put("mobile", phone);
        return generateUserApi(params, "mobile_register_send");
    }

    public Observable<String> register(String phone, String verifyCode, String password) {
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("code", verifyCode);
        params.put("form", "android");
        // Besides the fixed form and key strings, this sends android as a boolean through
        // HttpParams' boolean overload.
        params.put("android", true);
        params.put("key", "none");
        return generateUserApi(params, "mobile_register_true");
    }
}
