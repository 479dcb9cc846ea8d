/*
 * Builds the request that opens one contact: takes a fresh op=lianxiren parameter set, adds the
 * given id, and passes it to the inherited generateApi with the action "open".
 */
package com.example.lxhz.repository.contacts;

import com.example.lxhz.repository.base.BoxRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class ContactsDetailRepository extends BoxRepository{
    public Observable<String> open(String id){
        HttpParams params = generateParams();
        params.put("id", id);
        return generateApi(params, "open");
    }

    @Override
    protected HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "lianxiren");
        return params;
    }
}
