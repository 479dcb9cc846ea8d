/*
 * Opens, creates and edits contacts. Each method starts from a new op=lianxiren parameter set from
 * generateParams, adds its own fields, and passes the set to the inherited generateApi with an
 * action name, returning the resulting Observable of String.
 */
package com.example.lxhz.repository.contacts;

import com.example.lxhz.repository.base.BoxRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class EditContactsRepository extends BoxRepository{
    public Observable<String> open(String id){
        HttpParams params = generateParams();
        params.put("id", id);
        return generateApi(params, "open");
    }

    /**
     * Creation sends topid but no id, under the action "add_url".
     */
    public Observable<String> create(String title, String phone, String index,
                                     String topid, String data) {
        HttpParams params = generateParams();
        params.put("title", title);
        params.put("phone", phone);
        params.put("index", index);
        params.put("topid", topid);
        params.put("data", data);
        return generateApi(params, "add_url");
    }

    /**
     * Sends the same fields as create plus id, under the action "edit_lianxiren".
     */
    public Observable<String> edit(String id, String title, String phone, String index,
                                   String topid, String data) {
        HttpParams params = generateParams();
        params.put("id", id);
        params.put("title", title);
        params.put("phone", phone);
        params.put("index", index);
        params.put("topid", topid);
        params.put("data", data);
        return generateApi(params, "edit_lianxiren");
    }

    /**
     * Builds a new object on every call, so fields added by one request never carry over into
     * another.
     */
    @Override
    protected HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "lianxiren");
        return params;
    }
}
