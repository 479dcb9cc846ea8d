/*
 * Groups independent account and app requests, each built the same way. A fresh HttpParams gets
 * op/action fields, OkGo sends a GET and converts the body to a String, the work runs on the IO
 * scheduler and the result arrives on the main thread. Most calls target Api.USER_API with op=info
 * and differ by action: init, vip, updateanquanma or editpass. checkUpdate uses Api.ANDROID_API,
 * report uses Api.API, and logout uses the URL from Api.logout() with no fields. No state is
 * shared between calls.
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

public class MainRepository {
    /**
     * 执行初始化操作
     */
    public Observable<String> init() {
        // action=init&op=info
        HttpParams params = new HttpParams();
        params.put("op", "info");
        params.put("action", "init");

        // Observing on the main thread lets subscribers update views or call LiveData.setValue
        // directly.
        return OkGo.<String>get(Api.USER_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查更新
     */
    public Observable<String> checkUpdate() {
        HttpParams params = new HttpParams();
        params.put("op", "version");
        return OkGo.<String>get(Api.ANDROID_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //举报违规
    public Observable<String> report(String link) {
        // op=weiguijubao&action=add&url=
        HttpParams params = new HttpParams();
        params.put("op", "weiguijubao");
        params.put("action", "add");
        // The link is sent unchanged as the "url" query field.
        params.put("url", link);
        return OkGo.<String>get(Api.API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*成为VIP*/
    public Observable<String> becomeVip(Integer vip) {
        HttpParams params = new HttpParams();
        params.put("op", "info");
        params.put("action", "vip");
        // String.valueOf on a null Integer yields the text "null", so a null argument is still
        // sent instead of throwing.
        params.put("viptime", String.valueOf(vip));
        return OkGo.<String>get(Api.USER_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //退出登录
    public Observable<String> logout() {
        // No HttpParams are attached; the request goes to Api.logout() exactly as returned.
        return OkGo.<String>get(Api.logout()).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改安全码
    public Observable<String> modifySecurityCode(String old_pwd, String new_pwd) {
        // Builds the same query as ModifyPasswordRepository.modifySecurityCode: op=info,
        // action=updateanquanma, plus old and new values.
        HttpParams params = new HttpParams();
        params.put("op", "info");
        params.put("action", "updateanquanma");
        params.put("old_pwd", old_pwd);
        params.put("new_pwd", new_pwd);
        return OkGo.<String>get(Api.USER_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码
     */
    public Observable<String> modifyPassword(String old_pwd, String new_pwd) {
        // Same fields as the modify-security-code request except the action, editpass; the order
        // of the put calls does not matter.
        HttpParams params = new HttpParams();
        //old_pwd=&new_pwd=&action=editpass&op=info
        params.put("old_pwd", old_pwd);
        params.put("new_pwd", new_pwd);
        params.put("action", "editpass");
        params.put("op", "info");
        return OkGo.<String>get(Api.USER_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
