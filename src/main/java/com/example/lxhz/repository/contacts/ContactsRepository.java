/*
 * Lists contacts under a topid: it fills a fresh op=lianxiren parameter set and passes it to the
 * inherited generateApi with the action "list".
 */
package com.example.lxhz.repository.contacts;

import com.example.lxhz.repository.base.CommonRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class ContactsRepository extends CommonRepository {

    @Override
    public Observable<String>  list(String topid){
        HttpParams params = generateParams();
        params.put("topid", topid);
        // Page and key are fixed, so this call only ever requests page 1 with the key "none".
        params.put("page", "1");
        params.put("key", "none");
        return generateApi(params, "list");
    }

    @Override
    protected HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "lianxiren");
        return params;
    }
}
