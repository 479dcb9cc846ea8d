/*
 * Handles phone binding, phone code checks and profile updates. checkPhone and modifyData go
 * through the inherited generateUserApi. getBindCode instead builds its own GET request to
 * Api.USER_API with op=sms and action=bindphone, and turns that request into an Observable itself.
 */
package com.example.lxhz.repository.user;

import com.example.lxhz.api.Api;
import com.example.lxhz.repository.base.UserRepository;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserModifyRepository extends UserRepository {

    public Observable<String>getBindCode(String mobile){
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("op", "sms");
        params.put("action",  "bindphone");

       // The body is converted to a String. The call runs on the RxJava io scheduler and results
       // arrive on the Android main thread, so subscribers can update views directly.
       return OkGo.get(Api.USER_API)
                .params(params)
                .getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<String> checkPhone(String mobile, String code) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("code", code);
        return generateUserApi(params, "phone_code_check");
    }


    public Observable<String> modifyData(String nickname, String email, String mobile) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("nickname", nickname);
        params.put("email", email);
        return generateUserApi(params, "updateinfo");
    }
}
