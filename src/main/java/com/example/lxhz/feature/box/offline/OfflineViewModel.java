/*
 * Backs the offline (magnet) screens: most actions send a request through the repository, check
 * the reply's status, and publish the outcome into a LiveData that the UI observes. If the server
 * asks for a verify code, the action's arguments are wrapped in an OfflineOperate and published
 * through mOfflineOperate. resetOperate later replays that action through the verify-code
 * overloads, and those overloads report any further failure as an error instead of asking again.
 * Request failures become networkError or otherError with the NET_WORK_ERROR text, and JSON parse
 * failures become serverError. Deletes and renames edit the current list in place and then set it
 * again so that observers redraw.
 */
package com.example.lxhz.feature.box.offline;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.Capacity;
import com.example.lxhz.bean.event.ExpandResult;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.bean.pan.PlayList;
import com.example.lxhz.common.box.PanViewModel;
import com.example.lxhz.dto.OfflineOperate;
import com.example.lxhz.dto.OfflineOperateEnum;
import com.example.lxhz.dto.pan.M3u8Result;
import com.example.lxhz.dto.pan.PlayListResult;
import com.example.lxhz.repository.OfflineRepository;
import com.example.lxhz.repository.base.CommonOperate;
import com.hwangjr.rxbus.RxBus;
import com.socks.library.KLog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

import static com.example.lxhz.dto.Error.NET_WORK_ERROR;

/**
 * 离线
 */

public class OfflineViewModel extends PanViewModel<Offline> implements OfflineParseProtocol {

    /**
     * Carries every request made here, and is also returned from getCommonOperate so the base
     * class's shared operations use the same repository.
     */
    private OfflineRepository mRepository = new OfflineRepository();

    /**
     * 空间使用大小
     */
    private MutableLiveData<Capacity> capacity = new MutableLiveData<>();

    /**
     * 播放列表
     */
    private MutableLiveData<PlayListResult> playListResult = new MutableLiveData<>();

    /**
     * 扩容
     */
    private MutableLiveData<ExpandResult> expandResult = new MutableLiveData<>();

    /**
     * 获取播放地址
     */
    private MutableLiveData<M3u8Result> m3u8Url = new MutableLiveData<>();

    /**
     * 添加磁链
     */
    private MutableLiveData<Boolean> addMagnetResult = new MutableLiveData<>();

    /**
     * Adds a magnet link under the folder currently held in mSaveTopID. On success it reloads that
     * folder's list and sets addMagnetResult to true. When a verify code is required, it publishes
     * an ADD operation carrying the link so the UI can prompt and replay it.
     */
    public void addUrl(String url) {
        addSub(mRepository.addmagnet(url, mSaveTopID.getValue())
                .subscribe(s -> {
                    try {
                        // A JSON parse failure is reported as a server error.
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            getList(mSaveTopID.getValue());
                            addMagnetResult.setValue(true);
                        } else if (checkNeedVerifyCode(status)) {
                            Map<String, String> map = new HashMap<>();
                            // The key "url" must match what resetOperate reads in its ADD branch;
                            // otherwise the replay would send a null link.
                            map.put("url", url);
                            OfflineOperate value = new OfflineOperate(map, OfflineOperateEnum.ADD);
                            mOfflineOperate.setValue(value);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> networkError()));
    }

    /**
     * 添加磁链
     * @param url 磁链地址
     * @param code 验证码
     */
    public void addUrl(String url, String code) {
        // Verify-code variant, reached through resetOperate. Any non-success status here,
        // including another verify-code demand, goes to otherError rather than prompting again.
        addSub(mRepository.addmagnet(url, mSaveTopID.getValue(), code)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            getList(mSaveTopID.getValue());
                            addMagnetResult.setValue(true);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> networkError()));
    }

    /**
     * 获取扩容和使用空间大小
     */
    void getAllSize() {
        // Fetches capacity details and maps the reply's "data" field to a Capacity with fastjson.
        // Bad statuses and parse errors are only logged, and request errors are ignored, so a
        // failure leaves the capacity LiveData unchanged.
        Subscription subscription = mRepository.allSize()
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            String data = jsonObject.getString("data");
                            Capacity capacity = JSON.parseObject(data, Capacity.class);
                            this.capacity.setValue(capacity);
                        } else {
                            KLog.e(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                });
        addSub(subscription);
    }

    /**
     * 扩容
     */
    public void expand(String num) {
        // Requests extra space of size num. On success it builds an ExpandResult from the
        // requested num, not from the reply. The result goes both to expandResult and to the
        // RxBus, so subscribers outside this view model see it too. Capacity is then re-fetched so
        // the shown sizes refresh.
        addSub(mRepository.expand(num)
                .subscribe(s -> {
                    KLog.json(s);
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            ExpandResult event = new RxEventHandler.Builder().buildExpandResult(num);
                            expandResult.setValue(event);
                            getAllSize();
                            RxBus.get().post(event);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        KLog.e(e.getMessage());
                        serverError();
                    }
                }, throwable -> otherError(NET_WORK_ERROR.getError())));
    }

    /**
     * 获取播放列表
     * @param offline 被点击的磁链
     */
    public void playList(Offline offline) {
        // mapResult turns the raw reply into a result object that exposes isSuccess, getData and
        // getMsg. On success, parsePlayList turns the data into PlayList entries, which are
        // published together with the clicked Offline so the UI knows which item they belong to.
        addSub(mRepository.playList(offline.getHash())
                .map(mapResult())
                .subscribe(m3u8PlayListResult -> {
                    if (m3u8PlayListResult.isSuccess()) {
                        try {
                            String data = m3u8PlayListResult.getData();
                            List<PlayList> playLists = parsePlayList(data);
                            playListResult.setValue(new PlayListResult(playLists, offline));
                        } catch (JSONException e) {
                            serverError();
                        }
                    } else {
                        String msg = m3u8PlayListResult.getMsg();
                        if (checkNeedVerifyCode(msg)) {
                            // No parameter map is stored here; the clicked Offline itself is kept,
                            // and resetOperate's PLAY_LIST branch reads only getOffline.
                            mOfflineOperate.setValue(new OfflineOperate(null, OfflineOperateEnum.PLAY_LIST, offline));
                        } else {
                            otherError(msg);
                        }
                    }
                }, throwable -> otherError(NET_WORK_ERROR.getError())));
    }

    /**
     * 获取播放列表
     * @param offline 被点击的磁链
     * @param verifyCode 验证码
     */
    public void playList(Offline offline, String verifyCode) {
        addSub(mRepository.playList(offline.getHash(), verifyCode)
                .map(mapResult())
                .subscribe(m3u8PlayListResult -> {
                    if (m3u8PlayListResult.isSuccess()) {
                        try {
                            String data = m3u8PlayListResult.getData();
                            List<PlayList> playLists = parsePlayList(data);
                            playListResult.setValue(new PlayListResult(playLists, offline));
                        } catch (JSONException e) {
                            serverError();
                        }
                    } else {
                        otherError(m3u8PlayListResult.getMsg());
                    }
                }, throwable -> otherError(NET_WORK_ERROR.getError())));
    }

    /**
     * 获取可播放的地址
     */
    public void getM3U8(String id, String fid, String hash, String title) {
        // The second repository argument is always "0". On success the M3u8Result pairs the
        // returned address with the entry's title and id.
        addSub(mRepository.playUrl(id, "0", fid, hash)
                .map(mapResult())
                .subscribe(m3u8PlayUrlResult -> {
                    if (m3u8PlayUrlResult.isSuccess()) {
                        String data = m3u8PlayUrlResult.getData();
                        m3u8Url.setValue(new M3u8Result(data, title, id));
                    } else {
                        String msg = m3u8PlayUrlResult.getMsg();
                        if (checkNeedVerifyCode(msg)) {
                            // The keys "id", "f", "hash" and "title" must match those read back in
                            // resetOperate's M3U8 branch, which rebuilds this exact call with the
                            // code added.
                            Map<String, String> params = new HashMap<>();
                            params.put("id", id);
                            params.put("f", fid);
                            params.put("hash", hash);
                            params.put("title", title);
                            mOfflineOperate.setValue(new OfflineOperate(params, OfflineOperateEnum.M3U8));
                        } else {
                            otherError(msg);
                        }
                    }
                }, throwable -> otherError(NET_WORK_ERROR.getError())));
    }

    /**
     * 获取可播放的地址
     */
    public void getM3U8(String id, String fid, String hash, String title, String verifyCode) {
        // Verify-code variant used by resetOperate; a failed reply goes straight to otherError.
        addSub(mRepository.playUrl(id, "0", fid, hash, verifyCode)
                .map(mapResult())
                .subscribe(m3u8PlayUrlResult -> {
                    if (m3u8PlayUrlResult.isSuccess()) {
                        String data = m3u8PlayUrlResult.getData();
                        m3u8Url.setValue(new M3u8Result(data, title, id));
                    } else {
                        String msg = m3u8PlayUrlResult.getMsg();
                        otherError(msg);
                    }
                }, throwable -> otherError(NET_WORK_ERROR.getError())));
    }


    @Override
    protected List<Offline> parseList(String data) throws JSONException {
        return parse(data);
    }

    @Override
    public CommonOperate getCommonOperate() {
        // Returns the repository, so shared operations such as delete and rename run through
        // OfflineRepository.
        return mRepository;
    }

    @Override
    public void deleteOperateComplete(String id) {
        List<Offline> list = getList().getValue();
        if (list == null) {
            return;
        }

        for (Offline offline : list) {
            if (offline.getId().equals(id)) {
                list.remove(offline);

                getList().setValue(list);
                return;
            }
        }
    }

    @Override
    public void renameOperateComplete(String id, String newTitle) {
        List<Offline> list = getList().getValue();
        if (list == null) {
            return;
        }

        for (Offline bean : list) {
            if (TextUtils.equals(bean.getId(), id)) {
                bean.setTitle(newTitle);
                bean.setTime(mDateFormat.format(new Date()));
                getList().setValue(list);
                return;
            }
        }

    }

    /**
     * 重施操作
     */
    public void resetOperate(OfflineOperate offlineOperate, String verifyCode) {
        Map<String, String> param = offlineOperate.getParam();
        switch (offlineOperate.getOperaEnum()) {
            case DELETE:
                deleteOperate(param.get("id"), verifyCode);
                break;
            case ADD:
                addUrl(param.get("url"), verifyCode);
                break;
            case PLAY_LIST:
                Offline offline = offlineOperate.getOffline();
                if (offline != null) {
                    playList(offline, verifyCode);
                }
                break;
            case M3U8:
                getM3U8(param.get("id"), param.get("f"), param.get("hash"), param.get("title"), verifyCode);
                break;
        }
    }

    /**
     * 删除
     * @param id 需要被删除对象的id
     */
    public void deleteOperate(String id, String verifyCode) {
        // On success the entry is dropped from the local list through deleteOperateComplete rather
        // than by reloading from the server.
        Subscription subscription = mRepository.delete(id, verifyCode)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            deleteOperateComplete(id);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        serverError();
                    }
                }, throwable -> otherError(NET_WORK_ERROR.getError()));
        addSub(subscription);
    }

    /**
     * The getters return the mutable LiveData objects themselves, so observers and any setters act
     * on the same instances this class writes to.
     */
    public MutableLiveData<Capacity> getCapacity() {
        return capacity;
    }

    public MutableLiveData<ExpandResult> getExpandResult() {
        return expandResult;
    }

    public MutableLiveData<PlayListResult> getPlayListResult() {
        return playListResult;
    }

    public MutableLiveData<M3u8Result> getM3u8Url() {
        return m3u8Url;
    }

    public MutableLiveData<Boolean> getAddMagnetResult() {
        return addMagnetResult;
    }
}
