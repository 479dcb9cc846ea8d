package com.example.lxhz.repository;

import com.example.lxhz.repository.base.PanCommonRepository;
import com.lzy.okgo.model.HttpParams;

import rx.Observable;

public class OfflineRepository extends PanCommonRepository {
    /**
     * 添加磁链
     *
     * @param hash  磁链Hash
     * @param topid 当前列表id
     */
    public Observable<String> addmagnet(String hash, String topid) {
        HttpParams params = generateParams();
        params.put("hash", hash);
        params.put("topid", topid);
        return generateApi(params, "addmagnet");
    }

    /**
     * 添加磁链
     *
     * @param hash  磁链Hash
     * @param topid 当前列表id
     * @param code  安全码
     */
    public Observable<String> addmagnet(String hash, String topid, String code) {
        HttpParams params = generateParams();
        params.put("hash", hash);
        params.put("topid", topid);
        params.put("code", code);
        return generateApi(params, "addmagnet");
    }

    /**
     * 获取已经使用空间的大小
     *
     * @return String
     */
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
        HttpParams params = new HttpParams();
        params.put("op", "other");
        params.put("num", num);
        return generateApi(params, "kuorong");
    }

    /**
     * 获取播放列表
     * @param id    视频id
     * @return String
     */
    public Observable<String> playList(String id) {
        HttpParams params = generateParams();
        params.put("id", id);
        return generateApi(params, "playlist");
    }

    /**
     * 获取播放列表
     * @param id    视频id
     * @param code  安全码
     * @return String
     */
    public Observable<String> playList(String id, String code) {
        HttpParams params = generateParams();
        params.put("id", id);
        params.put("code", code);
        return generateApi(params, "playlist");
    }

    /**
     * 播放视频链接
     *
     * @param id   视频id
     * @param p    类型
     * @param f    清晰度
     * @param hash 文件Hash
     */
    public Observable<String> playUrl(String id, String p, String f, String hash) {
        HttpParams params = new HttpParams();
        //op=iphoneplay&id=&p=&f=&hash=&
        params.put("op", "iphoneplay");
        params.put("id", id);
        params.put("p", p);
        params.put("f", f);
        params.put("hash", hash);
        return generateApi(params, "");
    }

    /**
     * 获取播放链接
     * @param id    视频id
     * @param p     类型
     * @param f     清晰度
     * @param hash  视频hash
     * @param code  安全码
     * @return String
     */
    public Observable<String> playUrl(String id, String p, String f, String hash, String code) {
        HttpParams params = new HttpParams();
        //op=iphoneplay&id=&p=&f=&hash=&code=
        params.put("op", "iphoneplay");
        params.put("id", id);
        params.put("p", p);
        params.put("f", f);
        params.put("hash", hash);
        params.put("code", code);
        return generateApi(params, "");
    }

    @Override
    public HttpParams generateParams() {
        HttpParams params = new HttpParams();
        params.put("op", "init");
        return params;
    }

    /**
     * 删除列表
     *
     * @param id 磁链id
     * @return String
     */
    public Observable<String> delete(String id, String code) {
        HttpParams params = generateParams();
        params.put("id", id);
        params.put("code", code);
        return generateApi(params, "del");
    }
}
