package com.example.lxhz.repository.base;

import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public abstract class PanCommonRepository extends PanRepository implements CommonOperate {
    public Observable<String> list(String parentId) {
        HttpParams params = generateParams();
        params.put("topid", parentId, new boolean[0]);
        params.put("page", "1", new boolean[0]);
        params.put("pre", "100", new boolean[0]);
        return generateApi(params, "list");
    }

    public Observable<String> setIndex(String fileId) {
        HttpParams params = generateParams();
        params.put("id", fileId, new boolean[0]);
        params.put("type", "add", new boolean[0]);
        return generateApi(params, "set_index");
    }

    public Observable<String> removeIndex(String fileId) {
        HttpParams params = generateParams();
        params.put("id", fileId, new boolean[0]);
        params.put("type", "remove", new boolean[0]);
        return generateApi(params, "set_index");
    }

    public Observable<String> mkDir(String parentId, String titleValue) {
        HttpParams httpParams = generateParams();
        httpParams.put("topid", parentId, new boolean[0]);
        httpParams.put("title", titleValue, new boolean[0]);
        return generateApi(httpParams, "newdir");
    }

    public Observable<String> rename(String fileId, String titleValue) {
        HttpParams httpParams = generateParams();
        httpParams.put("id", fileId, new boolean[0]);
        httpParams.put("newname", titleValue, new boolean[0]);
        return generateApi(httpParams, "rename");
    }

    public Observable<String> move(String fileId, String dirId) {
        HttpParams httpParams = generateParams();
        httpParams.put("fid", fileId, new boolean[0]);
        httpParams.put("did", dirId, new boolean[0]);
        return generateApi(httpParams, "getdirtrue");
    }

    public Observable<String> delete(String fileId) {
        HttpParams params = generateParams();
        params.put("id", fileId, new boolean[0]);
        return generateApi(params, "del");
    }

    public Observable<String> encrypt(String fileId, String oldPw, String newPw) {
        HttpParams params = generateParams();
        params.put("id", fileId, new boolean[0]);
        params.put("oldpw", oldPw, new boolean[0]);
        params.put("newpw", newPw, new boolean[0]);
        return generateApi(params, "password");
    }

    public Observable<String> openEncryptedDir(String fileId, String pass) {
        HttpParams params = generateParams();
        params.put("id", fileId, new boolean[0]);
        params.put("pass", pass, new boolean[0]);
        return generateApi(params, "openjiamiwenjianjia");
    }

    public Observable<String> openEncryptedBox(String boxId, String pass) {
        HttpParams params = generateParams();
        params.put("id", boxId, new boolean[0]);
        params.put("pass", pass, new boolean[0]);
        return generateApi(params, "openjiami");
    }

    public Observable<String> dirList() {
        HttpParams params = generateParams();
        return generateApi(params, "getdir");
    }

}
