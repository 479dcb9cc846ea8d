/*
 * Builds the two requests used by ModifyPasswordViewModel. Both are GETs to Api.USER_API with
 * op=info plus old_pwd and new_pwd, and they differ only in the action: updateanquanma for the
 * security code, editpass for the password. Each returns an Observable of the String body that
 * runs on the IO scheduler and emits on the main thread, which the view model needs for
 * LiveData.setValue.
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

public class ModifyPasswordRepository {
    /**
     * 修改安全码
     */
    public Observable<String> modifySecurityCode(String old_pwd, String new_pwd) {
        HttpParams params = new HttpParams();
        params.put("op", "info");
        params.put("action", "updateanquanma");
        // The security code uses the same old_pwd/new_pwd field names as the password change; only
        // the action tells the server which value to change.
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
        HttpParams params = new HttpParams();
        //old_pwd=&new_pwd=&action=editpass&op=info
        params.put("old_pwd", old_pwd);
        params.put("new_pwd", new_pwd);
        params.put("action", "editpass");
        params.put("op", "info");
        // The values are put in as given, including empty strings, because the activity checks
        // only the new value for emptiness.
        return OkGo.<String>get(Api.USER_API).params(params).getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
