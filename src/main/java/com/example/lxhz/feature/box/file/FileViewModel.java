/*
 * Keeps the file box's list live between reloads: after each server operation a completion
 * callback finds the item by id, changes it and sets the same list again so observers redraw. The
 * repository serves both the shared box operations and the two calls made here, allSize and
 * expand. Their replies go through the inherited status check: a good status fills the capacity or
 * expand-result LiveData, and a bad one is logged or reported as a request error. Deleting a file
 * and expanding both trigger a fresh capacity load.
 */
package com.example.lxhz.feature.box.file;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.api.Api;
import com.example.lxhz.bean.Capacity;
import com.example.lxhz.bean.box.FileBean;
import com.example.lxhz.bean.event.ExpandResult;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.box.BoxViewModel;
import com.example.lxhz.repository.FileRepository;
import com.example.lxhz.repository.base.CommonOperate;
import com.hwangjr.rxbus.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.socks.library.KLog;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Box view model for the file box: keeps the listed files in getList() and patches them in place
 * after each server operation; also loads the capacity and downloads files.
 */
public class FileViewModel extends BoxViewModel<FileBean> implements FileParseProtocol {
    /**
     * Serves the shared box operations through getCommonOperate and the allSize and expand calls
     * below.
     */
    private FileRepository mRepository;
    /**
     * Filled only by getAllSize; an unchanged value means the last request failed or gave a bad
     * status.
     */
    private MutableLiveData<Capacity> capacity;
    /**
     * Set only after a successful expand, carrying the amount that was requested.
     */
    private MutableLiveData<ExpandResult> expandResult;

    public FileViewModel() {
        mRepository = new FileRepository();
        capacity = new MutableLiveData<>();
        expandResult = new MutableLiveData<>();
    }

    @Override
    protected List<FileBean> parseList(String data) throws JSONException {
        // Listing parsing comes from FileParseProtocol.parse.
        return parse(data);
    }

    @Override
    public CommonOperate getCommonOperate() {
        return mRepository;
    }

    /**
     * The item with that id, or null; callers patch it and re-post the list.
     */
    private FileBean find(String id) {
        List<FileBean> list = getList().getValue();
        if (list != null) {
            for (FileBean fileBean : list) {
                if (TextUtils.equals(id, fileBean.getId())) {
                    return fileBean;
                }
            }
        }
        return null;
    }

    @Override
    public void markOperateComplete(boolean isMarked, String id) {
        FileBean fileBean = find(id);
        if (fileBean != null) {
            // "1" marks the item and "0" unmarks it, the same form that views compare with "1".
            fileBean.setSetindex(isMarked ? "1" : "0");
            // Setting the same list reference again still makes LiveData notify its observers,
            // which redraws the patched item.
            getList().setValue(getList().getValue());
        }
    }

    @Override
    public void encryptOperateComplete(String id, String new_pass) {
        FileBean fileBean = find(id);
        if (fileBean != null) {
            // Stores the string form of a boolean: an empty new password gives "false" (lock
            // removed), any other gives "true".
            fileBean.setPass("" + !TextUtils.isEmpty(new_pass));
            getList().setValue(getList().getValue());
        }
    }

    @Override
    public void deleteOperateComplete(String id) {
        // Deleting frees space, so capacity is reloaded whether or not the item is still in the
        // cached list.
        getAllSize();
        FileBean fileBean = find(id);
        if (fileBean != null) {
            List<FileBean> list = getList().getValue();
            list.remove(fileBean);
            getList().setValue(list);
        }
    }

    @Override
    public void renameOperateComplete(String id, String newTitle) {
        FileBean fileBean = find(id);
        if (fileBean != null) {
            fileBean.setTitle(newTitle);
            // The server changes the item's time on rename, so the local copy takes the current
            // time in the inherited date format.
            fileBean.setTime(mDateFormat.format(new Date()));
            getList().setValue(getList().getValue());
        }
    }

    /**
     * Failures here are only logged, so the capacity keeps its previous value and no request error
     * reaches the UI.
     */
    void getAllSize() {
        Subscription subscription = mRepository.allSize()
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            capacity.setValue(JSON.parseObject(jsonObject.getString("data"), Capacity.class));
                        } else {
                            KLog.e(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> KLog.e(throwable.getMessage()));
        addSub(subscription);
    }

    /**
     * On a good status the result is published, capacity is reloaded and the same event is posted
     * on RxBus, in that order. A bad status goes to otherError, unparsable JSON to serverError,
     * and a failed request is reported as a network error.
     */
    void expand(String num) {
        Subscription subscription = mRepository.expand(num)
                .subscribe(s -> {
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
                        serverError();
                    }
                }, throwable -> otherError(com.example.lxhz.dto.Error.NET_WORK_ERROR.getError()));
        addSub(subscription);
    }

    public MutableLiveData<Capacity> getCapacity() {
        return capacity;
    }

    public MutableLiveData<ExpandResult> getExpandResult() {
        return expandResult;
    }

    /**
     * Downloads the file's stored bytes; a locked file takes its password in the URL. Tagged
     * "file", which the download dialog cancels.
     */
    void downloadFile(String id, String pwd, FileCallback callback) {
        // With an empty password the plain file URL is used, otherwise the one that carries the
        // password.
        String url = TextUtils.isEmpty(pwd) ? Api.getFile(id) : Api.getFileWithPassword(id, pwd);
        OkGo.get(url).tag("file").execute(callback);
    }
}
