/*
 * Same request set as the file repository, but aimed at the photo area. generateParams starts each
 * request with op=photo, and the inherited generateApi adds the action: "list" for the first page
 * of a folder, "allsize" for used space, and "kuorong" with a count for expansion.
 */
package com.example.lxhz.repository;

import com.example.lxhz.repository.base.CommonRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class GalaryRepository extends CommonRepository {


    @Override
    public Observable<String> list(String topid) {
        HttpParams params = generateParams();
        params.put("topid", topid);
        // Fixed to page "1" with key "none", so callers cannot ask for later pages or a search
        // key.
        params.put("page", "1");
        params.put("key", "none");
        return generateApi(params, "list");
    }

    @Override
    protected HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "photo");
        return params;
    }

    public Observable<String> allSize() {
        HttpParams params = generateParams();
        return generateApi(params, "allsize");
    }

    /**
     * 扩容
     * @param num 扩容数量
     * @return String
     */
    public Observable<String> expand(String num) {
        HttpParams params = generateParams();
        params.put("num", num);
        return generateApi(params, "kuorong");
    }
}
