/*
 * Shared view model for box and folder lists. Each operation subscribes to an observable from the
 * subclass's CommonOperate, reads the JSON reply's status and, on success, either publishes to a
 * LiveData, reloads the current folder or calls an abstract Complete hook. mSaveTopID holds the
 * folder last requested by getList, and both mkdir and moveOperate reload that folder, so getList
 * must run before them. A failed status goes to otherError with the status text, unparsable JSON
 * goes to serverError, and a stream error becomes a network error. Every subscription goes through
 * addSub, and onCleared ends them all with unsubscribe.
 */
package com.example.lxhz.common.box;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.Box;
import com.example.lxhz.bean.box.DirBean;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.DecodeResult;
import com.example.lxhz.dto.DirListResult;
import com.example.lxhz.dto.Error;
import com.example.lxhz.dto.Result;
import com.example.lxhz.repository.base.CommonOperate;
import com.socks.library.KLog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

public abstract class BoxViewModel<T extends Box> extends NetworkViewModel implements OperatePresenter {

    /**
     * Day-precision pattern with a fixed Chinese locale, for subclasses to use when they build
     * items. SimpleDateFormat is not thread-safe, so share it across threads with care.
     */
    protected SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Id of the folder whose contents were last requested. It is never set in the constructor, so
     * it stays null until the first getList.
     */
    protected MutableLiveData<String> mSaveTopID = new MutableLiveData<>();
    /**
     * Set after an encrypted folder or box is opened, carrying the item and whether it is a
     * folder.
     */
    private MutableLiveData<DecodeResult<T>> mDecodeResult = new MutableLiveData<>();
    /**
     * Items of the current folder, replaced as a whole on each successful load.
     */
    private MutableLiveData<List<T>> mList = new MutableLiveData<>();
    /**
     * Candidate target folders for a move, with the root entry always first.
     */
    private MutableLiveData<DirListResult> mDirList = new MutableLiveData<>();


    protected BoxViewModel() {
    }

    @NonNull
    public MutableLiveData<DecodeResult<T>> getDecodeResult() {
        return mDecodeResult;
    }

    public void getList(@NonNull String topid) {
        // The folder id is recorded before the request, so a load that fails still changes what
        // mkdir and moveOperate treat as the current folder.
        mSaveTopID.setValue(topid);
        Subscription subscribe = getCommonOperate()
                .list(topid)
                .subscribe((String result) -> {
                    try {
                        JSONObject jsonObject = toJsonObject(result);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            // Only the "data" field goes to the subclass, as a string. If that
                            // field is missing, a JSONException is thrown and reported as a server
                            // error.
                            List<T> list = parseList(jsonObject.getString("data"));
                            mList.setValue(list);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, (Throwable throwable) -> {
                    // The message is logged and then reported as a generic network error.
                    KLog.e(throwable.getMessage());
                    networkError();
                });
        addSub(subscribe);
    }

    /**
     * Turns the "data" string of a list reply into items. A JSONException thrown here is reported
     * by getList as a server error.
     */
    protected abstract List<T> parseList(String result) throws JSONException;


    public MutableLiveData<String> getSaveTopID() {
        return mSaveTopID;
    }

    @NonNull
    public MutableLiveData<DirListResult> getDirList() {
        return mDirList;
    }

    @NonNull
    public MutableLiveData<List<T>> getList() {
        return mList;
    }

    /**
     * Supplies the request source. It is called anew for every operation.
     */
    public abstract CommonOperate getCommonOperate();

    @Override
    public void moveOperate(String id) {
    }

    /**
     * 新建文件夹
     */
    public void mkdir(@NonNull String title) {
        // The folder is created inside the current folder and that folder is reloaded afterwards;
        // malformed JSON is reported as a server error.
        Subscription subscribe = getCommonOperate().mkDir(mSaveTopID.getValue(), title).subscribe(result -> {
            try {
                // Parses the reply directly. A reply with no "status" field also ends in
                // serverError.
                String status = new JSONObject(result).getString("status");
                if (checkStatus(status)) {
                    // Reloads the folder the new folder was created in, so it shows up in mList.
                    getList(mSaveTopID.getValue());
                } else {
                    otherError(status);
                }
            } catch (JSONException e) {
                serverError();
            }
        }, throwable -> networkError());
        addSub(subscribe);
    }

    @Override
    public void renameOperate(boolean isDir, @NonNull String id, @NonNull String title) {
        // mapResult turns the raw reply into a Result<String>. A null Result is dropped without
        // any error being reported.
        Subscription subscribe = getCommonOperate().rename(id, title)
                .map(mapResult())
                .subscribe(
                        (Result<String> result) -> {
                            if (result != null) {
                                if (result.isSuccess()) {
                                    // On success the server's data, not the requested title, is
                                    // passed on as the new title.
                                    renameOperateComplete(id, result.getData());
                                } else {
                                    otherError(result.getMsg());
                                }
                            }
                        },
                        throwable -> otherError(Error.NET_WORK_ERROR.getError())
                );
        addSub(subscribe);
    }

    /**
     * 重命名完成
     *
     * @param boxId     boxId
     * @param boxTitle  新title
     */
    public abstract void renameOperateComplete(String boxId, String boxTitle);

    /**
     * 移动文件
     */
    public void moveOperate(String id, String topID) {
        // Moves item id under folder topID, then reloads the folder recorded in mSaveTopID so the
        // list matches the server.
        Subscription subscribe = getCommonOperate().move(id, topID)
                .subscribe(
                        (String result) -> {
                            try {
                                JSONObject jsonObject = toJsonObject(result);
                                String status = getStatus(jsonObject);
                                if (checkStatus(status)) {
                                    getList(mSaveTopID.getValue());
                                } else {
                                    otherError(status);
                                }
                            } catch (JSONException e) {
                                serverError();
                            }
                        },
                        throwable -> otherError(Error.NET_WORK_ERROR.getError())
                );
        addSub(subscribe);
    }

    /**
     * 请求移动列表
     */
    public void getDirList(String id) {
        // Loads every folder the server offers as a possible move target.
        addSub(getCommonOperate().dirList().map(mapResult())
                .subscribe((Result<String> result) -> {
                    if (result.isSuccess()) {
                        String data = result.getData();
                        // Parsed with fastjson into DirBean objects.
                        List<DirBean> list = JSON.parseArray(data, DirBean.class);
                        // Prepends a root entry with id "0", so the root can always be chosen. For
                        // example, a reply listing folders A and B becomes [根目录 (0), A, B].
                        list.add(0, new DirBean("根目录", "0"));
                        // Pairs the candidates with the id passed in, so the observer knows which
                        // item the choice applies to.
                        mDirList.setValue(new DirListResult(list, id));
                    } else {
                        otherError(result.getMsg());
                    }
                }, throwable -> otherError(Error.NET_WORK_ERROR.getError())));
    }

    @Override
    public void markOperate(String id, boolean isMarked) {
        Observable<String> observable;
        // True sets the mark with setIndex; false clears it with removeIndex.
        if (isMarked) {
            observable = getCommonOperate().setIndex(id);
        } else {
            observable = getCommonOperate().removeIndex(id);
        }
        Subscription subscribe = observable.subscribe((String result) -> {
            // Logs the raw reply before parsing.
            KLog.e(result);
            try {
                JSONObject jsonObject = toJsonObject(result);
                String status = getStatus(jsonObject);
                if (checkStatus(status)) {
                    // The same flag that picked the request is passed on, so the subclass knows
                    // which state now holds.
                    markOperateComplete(isMarked, id);
                } else {
                    otherError(status);
                }
            } catch (JSONException e) {
                serverError();
            }
        }, throwable -> otherError(Error.NET_WORK_ERROR.getError()));
        addSub(subscribe);
    }

    /**
     * 标记完毕
     *
     * @param isMarked 是否已经标记
     * @param id       id
     */
    public abstract void markOperateComplete(boolean isMarked, String id);

    @Override
    public void encryptOperate(String id, String old_pass, String new_pass) {
        // Sends both passwords as given. On success only new_pass is handed to
        // encryptOperateComplete.
        Subscription subscribe = getCommonOperate().encrypt(id, old_pass, new_pass)
                .subscribe((String result) -> {
                            try {
                                JSONObject jsonObject = toJsonObject(result);
                                String status = getStatus(jsonObject);
                                if (checkStatus(status)) {
                                    encryptOperateComplete(id, new_pass);
                                } else {
                                    otherError(status);
                                }
                            } catch (JSONException e) {
                                serverError();
                            }
                        },
                        throwable -> otherError(Error.NET_WORK_ERROR.getError())
                );
        addSub(subscribe);
    }

    /**
     * 加密完成
     * @param boxID 盒子ID
     * @param newPass 新密码
     */
    public abstract void encryptOperateComplete(String boxID, String newPass);

    @Override
    public void deleteOperate(String id) {
        Subscription subscribe = getCommonOperate().delete(id)
                .subscribe(
                        (String result) -> {
                            try {
                                JSONObject jsonObject = toJsonObject(result);
                                String status = getStatus(jsonObject);
                                if (checkStatus(status)) {
                                    // The local removal is left to the subclass hook and happens
                                    // only after the server confirms.
                                    deleteOperateComplete(id);
                                } else {
                                    otherError(status);
                                }
                            } catch (JSONException e) {
                                serverError();
                            }
                        },
                        throwable -> otherError(Error.NET_WORK_ERROR.getError())
                );
        addSub(subscribe);
    }

    /**
     * 删除完成实现
     */
    public abstract void deleteOperateComplete(String id);


    /**
     * Opens an encrypted item with the password. isDir picks openEncryptedDir for a folder and
     * openEncryptedBox for a box.
     */
    public void decodeItem(@NonNull T t, @NonNull String password, boolean isDir) {
        Observable<String> observable;
        if (isDir) {
            observable = getCommonOperate().openEncryptedDir(t.getId(), password);
        } else {
            observable = getCommonOperate().openEncryptedBox(t.getId(), password);
        }
        Subscription subscribe = observable
                .subscribe((String result) -> {
                    try {
                        // Parses the reply directly, without toJsonObject.
                        JSONObject jsonObject = new JSONObject(result);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            // Publishes the item together with its folder flag, so the observer
                            // can act on the opened item.
                            mDecodeResult.setValue(new DecodeResult<>(t, isDir));
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> otherError(Error.NET_WORK_ERROR.getError()));
        addSub(subscribe);
    }

    /**
     * Ends every subscription registered through addSub, so replies that arrive later no longer
     * update this model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        //清除所有订阅
        unsubscribe();
    }
}
