/*
 * Implements CommonOperate for the pan API through PanRepository.generateApi, with subclasses
 * providing the base parameters in generateParams. The methods mirror CommonRepository, but
 * several actions and keys differ. list also sends pre 100, mkDir uses newdir, rename sends
 * newname, move sends fid and did with action getdirtrue, delete uses del and dirList uses getdir.
 */
package com.example.lxhz.repository.base;

import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public abstract class PanCommonRepository extends PanRepository implements CommonOperate {
    public Observable<String> list(String parentId) {
        HttpParams params = generateParams();
        params.put("topid", parentId);
        params.put("page", "1");
        // Page 1 is requested with pre set to 100, while the box version sends no pre value.
        params.put("pre", "100");
        return generateApi(params, "list");
    }

    public Observable<String> setIndex(String fileId) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        // Adding and removing the index share action set_index and differ only by type.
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
        return generateApi(httpParams, "newdir");
    }

    public Observable<String> rename(String fileId, String titleValue) {
        HttpParams httpParams = generateParams();
        httpParams.put("id", fileId);
        httpParams.put("newname", titleValue);
        return generateApi(httpParams, "rename");
    }

    public Observable<String> move(String fileId, String dirId) {
        HttpParams httpParams = generateParams();
        // Source and destination go under fid and did here, not id and topid.
        httpParams.put("fid", fileId);
        httpParams.put("did", dirId);
        return generateApi(httpParams, "getdirtrue");
    }

    public Observable<String> delete(String fileId) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        return generateApi(params, "del");
    }

    public Observable<String> encrypt(String fileId, String oldPw, String newPw) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        params.put("oldpw", oldPw);
        params.put("newpw", newPw);
        // The password change sends oldpw and newpw with action password, the same as the box
        // version.
        return generateApi(params, "password");
    }

    public Observable<String> openEncryptedDir(String fileId, String pass) {
        HttpParams params = generateParams();
        params.put("id", fileId);
        params.put("pass", pass);
        // Unlocking uses the same action names, openjiamiwenjianjia and openjiami, as the box
        // version.
        return generateApi(params, "openjiamiwenjianjia");
    }

    public Observable<String> openEncryptedBox(String boxId, String pass) {
        HttpParams params = generateParams();
        params.put("id", boxId);
        params.put("pass", pass);
        return generateApi(params, "openjiami");
    }

    public Observable<String> dirList() {
        HttpParams params = generateParams();
        return generateApi(params, "getdir");
    }

}
