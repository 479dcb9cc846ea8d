/*
 * View model for lists of Offline items. It follows the same flow as the box model: a request, a
 * status check, then a LiveData update, a subclass hook or a reload of mSaveTopID, which the
 * constructor starts at "0". Deleting differs: a status equal to ERROR_NEED_VERIFY_CODE publishes
 * an OfflineOperate with the item id and DELETE on mOfflineOperate instead of reporting an error.
 * markOperate and encryptOperate have empty bodies here.
 */
package com.example.lxhz.common.box;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.DirBean;
import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.DirListResult;
import com.example.lxhz.dto.Error;
import com.example.lxhz.dto.OfflineOperate;
import com.example.lxhz.dto.OfflineOperateEnum;
import com.example.lxhz.dto.Result;
import com.example.lxhz.repository.base.CommonOperate;
import com.socks.library.KLog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public abstract class PanViewModel<T extends Offline> extends NetworkViewModel implements OperatePresenter {

    /**
     * Exact status text compared by checkNeedVerifyCode. Any other failed status is still reported
     * through otherError.
     */
    private static final String ERROR_NEED_VERIFY_CODE = "error:enter code!";
    protected SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private MutableLiveData<List<T>> mList = new MutableLiveData<>();
    private MutableLiveData<DirListResult> mDirList = new MutableLiveData<>();
    /**
     * Current folder id. It starts at "0", so mkdir before the first load creates the folder in
     * the root.
     */
    protected MutableLiveData<String> mSaveTopID = new MutableLiveData<>();
    /**
     * Operations the server refused until a verification code is supplied, published for the
     * observer to handle.
     */
    protected MutableLiveData<OfflineOperate> mOfflineOperate = new MutableLiveData<>();


    protected PanViewModel() {
        // Root folder id, the same one the move list uses for its root entry.
        mSaveTopID.setValue("0");
    }

    public void getList(@Nullable String topid) {
        // Recorded before the request, even when topid is null, so later reloads use this value.
        mSaveTopID.setValue(topid);
        Subscription subscribe = getCommonOperate()
                .list(topid)
                .subscribe((String result) -> {
                    // Logs the raw reply as formatted JSON.
                    KLog.json(result);
                    try {
                        JSONObject jsonObject = toJsonObject(result);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            // Only the "data" field goes to parseList. If it is missing, the
                            // failure is reported as a server error.
                            List<T> list = parseList(jsonObject.getString("data"));
                            mList.setValue(list);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, (Throwable throwable) -> {
                    // A stream error is reported as a generic network error without logging.
                    networkError();
                });
        addSub(subscribe);
    }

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

    @Override
    public void moveOperate(String id) {
    }

    /**
     * 新建文件夹
     */
    public void mkdir(@NonNull String title) {
        // Creates the folder inside mSaveTopID and then reloads that folder. Malformed JSON
        // becomes a server error.
        Subscription subscribe = getCommonOperate().mkDir(mSaveTopID.getValue(), title).subscribe(result -> {
            try {
                String status = new JSONObject(result).getString("status");
                if (checkStatus(status)) {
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
        // mapResult turns the reply into a Result<String>. A null Result is dropped silently, and
        // on success the server's data is passed on as the new name.
        Subscription subscribe = getCommonOperate().rename(id, title)
                .map(mapResult())
                .subscribe(
                        (Result<String> result) -> {
                            if (result != null) {
                                if (result.isSuccess()) {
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
     * Called after a successful rename with the item id and the name returned by the server.
     */
    public abstract void renameOperateComplete(String id, String data);

    /**
     * 移动文件
     */
    public void moveOperate(String id, String topID) {
        // Moves the item under topID, then reloads the current folder rather than the target
        // folder.
        Subscription subscribe = getCommonOperate().move(id, topID)
                .subscribe(
                        (String result) -> {
                            KLog.json(result);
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
        // Builds the move targets from the server's folder list.
        addSub(getCommonOperate().dirList().map(mapResult())
                .subscribe((Result<String> result) -> {
                    if (result.isSuccess()) {
                        String data = result.getData();
                        List<DirBean> list = JSON.parseArray(data, DirBean.class);
                        // Root entry with id "0" is always placed first. For example, [A] becomes
                        // [根目录 (0), A].
                        list.add(0, new DirBean("根目录", "0"));
                        mDirList.setValue(new DirListResult(list, id));
                    } else {
                        otherError(result.getMsg());
                    }
                }, throwable -> otherError(Error.NET_WORK_ERROR.getError())));
    }

    @Override
    public void markOperate(String id, boolean isMarked) {
    }

    @Override
    public void encryptOperate(String id, String old_pass, String new_pass) {
    }

    @Override
    public void deleteOperate(String id) {
        // Deletes by id. Three outcomes are handled: success, a verification-code request, or any
        // other status.
        Subscription subscribe = getCommonOperate().delete(id)
                .subscribe(
                        (String result) -> {
                            try {
                                JSONObject jsonObject = toJsonObject(result);
                                String status = getStatus(jsonObject);
                                if (checkStatus(status)) {
                                    deleteOperateComplete(id);
                                } else if (checkNeedVerifyCode(status)) {
                                    // Holds only the "id" key. For example, deleting "42"
                                    // publishes {id=42} with DELETE.
                                    Map<String, String> map = new HashMap<>(1);
                                    map.put("id", id);
                                    mOfflineOperate.setValue(new OfflineOperate(map, OfflineOperateEnum.DELETE));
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
    public abstract void deleteOperateComplete(String offlineTaskId);

    /**
     * Supplies the request source. It is called anew for each operation.
     */
    public abstract CommonOperate getCommonOperate();

    /**
     * Ends every subscription registered through addSub when the model is discarded.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        //清除所有订阅
        unsubscribe();
    }

    protected boolean checkNeedVerifyCode(String status) {
        // TextUtils.equals handles a null status, and because the constant is non-null, null
        // yields false.
        return TextUtils.equals(ERROR_NEED_VERIFY_CODE, status);
    }

    /**
     * Observers receive each operation that still needs a verification code.
     */
    public MutableLiveData<OfflineOperate> getOfflineOperate() {
        return mOfflineOperate;
    }
}
