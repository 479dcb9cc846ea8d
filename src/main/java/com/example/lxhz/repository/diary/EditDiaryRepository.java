/*
 * Opens, edits and creates diary entries: each method takes a new op=txt parameter set, adds its
 * fields, and passes the set to the inherited generateApi with an action name.
 */
package com.example.lxhz.repository.diary;

import com.example.lxhz.repository.base.BoxRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class EditDiaryRepository extends BoxRepository {
    public Observable<String> open(String id){
        HttpParams params = generateParams();
        params.put("id", id);
        return generateApi(params, "open");
    }

    /**
     * The content argument is sent under the key "data", with the action "edit_txt".
     */
    public Observable<String> edit(String id, String title, String content) {
        HttpParams params = generateParams();
        params.put("id", id);
        params.put("title", title);
        params.put("data", content);
        return generateApi(params, "edit_txt");
    }

    /**
     * Sends topid in place of id and shares the action "add_url" with contact creation; the two
     * differ by op=txt here.
     */
    public Observable<String> create(String topid, String title, String content) {
        HttpParams params = generateParams();
        params.put("topid", topid);
        params.put("title", title);
        params.put("data", content);
        return generateApi(params, "add_url");
    }

    @Override
    public HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "txt");
        return params;
    }
}
