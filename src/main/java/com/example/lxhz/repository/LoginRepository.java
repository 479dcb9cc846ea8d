/*
 * Login requests built on UserRepository. Both login overloads put the username and password, the
 * second also a code, and send them through the inherited generateUserApi with action "login".
 * checkUpdate skips that helper: it sends a GET to Api.ANDROID_API with op=version, runs on the IO
 * scheduler and emits the String body on the main thread.
 */
package com.example.lxhz.repository;

import com.example.lxhz.api.Api;
import com.example.lxhz.repository.base.UserRepository;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginRepository extends UserRepository {

    /**
     * 执行登陆
     *
     * @param userName 用户名
     * @param password 密码
     */
    public Observable<String> login(String userName, String password) {
        HttpParams param = new HttpParams();
        param.put("username", userName);
        param.put("password", password);
        return generateUserApi(param, "login");
    }

    /**
     * Same action as the two-argument login, with an extra "code" field for when the server asks
     * for one.
     */
    public Observable<String> login(String userName, String password, String code) {
        HttpParams param = new HttpParams();
        param.put("username", userName);
        param.put("password", password);
        param.put("code", code);
        return generateUserApi(param, "login");
    }

    /**
     * 检查更新
     */
    public Observable<String> checkUpdate() {
        HttpParams params = new HttpParams();
        params.put("op", "version");
        // Builds its own request instead of calling generateUserApi, so no fields added by the
        // base helper are included.
        return OkGo.<String>get(Api.ANDROID_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
