/*
 * Adds a URL to a box and inherits every CommonRepository operation. generateParams supplies op
 * init, so each inherited request, such as list, rename or move, carries that op as well.
 */
package com.example.lxhz.repository;

import com.example.lxhz.repository.base.CommonRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class WebsiteRepository extends CommonRepository {
    public Observable<String> create(String boxId, String url) {
        HttpParams params = generateParams();
        params.put("topid", boxId);
        params.put("url", url);
        return generateApi(params, "add_url");
    }

    public HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "init");
        return params;
    }
}
