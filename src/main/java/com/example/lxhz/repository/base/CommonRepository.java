/*
 * Implements CommonOperate for the box API. Each method calls generateParams, which a subclass
 * supplies and which sets op. It then adds its own id, topid, title or password fields and hands
 * the result, with an action name, to BoxRepository.generateApi. Because each call builds fresh
 * parameters, no fields carry over between requests, and the subclass's op is sent with every
 * operation.
 */
package com.example.lxhz.repository.base;

import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public abstract class CommonRepository extends BoxRepository implements CommonOperate {
    public Observable<String> list(String parentId) {
        HttpParams httpParams = generateParams();
        httpParams.put("topid", parentId);
        // Only the first page is fetched, and no page-size value is sent.
        httpParams.put("page", "1");
        return generateApi(httpParams, "list");
    }

    public Observable<String> setIndex(String fileId) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        // setIndex and removeIndex share the set_index action and differ only by type add or
        // remove.
        params.put("type", "add");
        return generateApi(params, "set_index");
    }

    public Observable<String> removeIndex(String fileId) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        params.put("type", "remove");
        return generateApi(params, "set_index");
    }

    public Observable<String> mkDir(String parentId, String titleValue) {
        HttpParams httpParams = generateParams();
        httpParams.put("topid", parentId);
        httpParams.put("title", titleValue);
        return generateApi(httpParams, "add_dir");
    }

    public Observable<String> rename(String fileId, String titleValue) {
        HttpParams httpParams = generateParams();
        httpParams.put("id", fileId);
        httpParams.put("title", titleValue);
        return generateApi(httpParams, "edit");
    }

    public Observable<String> move(String fileId, String dirId) {
        HttpParams httpParams = generateParams();
        httpParams.put("id", fileId);
        // The destination goes under topid, the same key that list and mkDir use for the parent.
        httpParams.put("topid", dirId);
        return generateApi(httpParams, "move");
    }

    public Observable<String> delete(String fileId) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        return generateApi(params, "del_url");
    }

    public Observable<String> encrypt(String fileId, String oldPw, String newPw) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        params.put("oldpw", oldPw);
        params.put("newpw", newPw);
        return generateApi(params, "password");
    }

    public Observable<String> openEncryptedDir(String fileId, String pass) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        params.put("pass", pass);
        // Opening a directory and opening a box both send id and pass and differ only in the
        // action name.
        return generateApi(params, "openjiamiwenjianjia");
    }

    public Observable<String> openEncryptedBox(String boxId, String pass) {
        HttpParams params = generateParams();
        params.put("id", boxId);
        params.put("pass", pass);
        return generateApi(params, "openjiami");
    }

    public Observable<String> dirList() {
        // Sends only the subclass's base parameters plus the action.
        HttpParams params = generateParams();
        return generateApi(params, "dirlist");
    }

}
