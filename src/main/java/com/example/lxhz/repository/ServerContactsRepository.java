/*
 * Builds GET requests to Api.BOX_API for contact entries and returns each raw response body as an
 * Observable<String>. Every public method fills a fresh HttpParams and passes it to generateApi,
 * which adds the action and the fixed op value, then runs the call on an IO thread and delivers
 * the result on the Android main thread. No state is kept between calls.
 */
package com.example.lxhz.repository;

import android.text.TextUtils;

import com.example.lxhz.api.Api;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import org.json.JSONArray;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServerContactsRepository {
    /**
     * Sends no fields of its own, only the action and op that generateApi adds.
     */
    public Observable<String> alldata() {
        HttpParams params = new HttpParams();
        return generateApi(params, "alldata");
    }

    public Observable<String> backUpList() {
        HttpParams params = new HttpParams();
        params.put("topid", "phone");
        // Only the first page is requested, under topid phone with key none.
        params.put("page", "1");
        params.put("key", "none");
        return generateApi(params, "list");
    }

    public Observable<String> create(String name, String telephone, JSONArray telephoneList) {
        HttpParams params = new HttpParams();
        params.put("title", name);
        params.put("phone", telephone);
        params.put("index", "0");
        params.put("topid", "phone");
        // A null or empty list sends data as the literal []. Otherwise every brace becomes a
        // bracket and every colon a comma across the whole string, values included, so [{"a":"1"}]
        // is sent as [["a","1"]].
        if (telephoneList != null && telephoneList.length() > 0) {
            String data = telephoneList.toString();
            data = data.replace("{", "[");
            data = data.replace("}", "]");
            data = data.replace(":", ",");
            params.put("data", data);
        } else params.put("data", "[]");
        return generateApi(params, "add_url");
    }

    protected Observable<String> generateApi(HttpParams params, String actionCode) {
        if (!TextUtils.isEmpty(actionCode)) {
            params.put("action", actionCode);
        }
        // op is set here for every request of this class, after the optional action.
        params.put("op", "lianxiren");
        return OkGo.<String>get(Api.BOX_API).params(params)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
