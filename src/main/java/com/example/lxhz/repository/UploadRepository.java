/*
 * Fetches upload URLs for a box and posts a file to a given URL. getPhotoUpUrl and getFileUpUrl
 * differ only in op and send GET requests to Api.API, emitting the raw body on the main thread.
 * uploadFile posts to whatever URL it is given and reports through an OkGo StringCallback rather
 * than an Observable.
 */
package com.example.lxhz.repository;

import com.example.lxhz.api.Api;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadRepository {
    public Observable<String> getPhotoUpUrl(String boxId) {
        HttpParams params = new HttpParams();
        params.put("op", "getphotoupurl");
        params.put("topid", boxId);
        params.put("os", "android");
        return OkGo.<String>get(Api.API)
                .params(params)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getFileUpUrl(String boxId) {
        HttpParams params = new HttpParams();
        params.put("op", "getfileupurl");
        params.put("topid", boxId);
        params.put("os", "android");
        return OkGo.<String>get(Api.API)
                .params(params)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void uploadFile(String url, String filename, StringCallback callback) {
        String tag = "upload";
        // Multipart POST with the file under the field upfile. Each timeout is 60 * 10 * 1000 =
        // 600000 ms, ten minutes, so long uploads are not cut off early. The shared upload tag
        // lets OkGo cancel these requests by tag.
        OkGo.<String>post(url).isMultipart(true)
                .params("upfile", new File(filename))
                .connTimeOut(60 * 10 * 1000)
                .writeTimeOut(60 * 10 * 1000)
                .readTimeOut(60 * 10 * 1000)
                .tag(tag)
                .execute(callback);
    }
}
