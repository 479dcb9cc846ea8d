/*
 * Supplies op=txt as the base parameters for the inherited CommonRepository requests, and makes
 * generateParams public.
 */
package com.example.lxhz.repository.diary;

import com.example.lxhz.repository.base.CommonRepository;
import com.lzy.okgo.model.HttpParams;

public class DiaryRepository extends CommonRepository {

    @Override
    public HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "txt");
        return params;
    }
}
