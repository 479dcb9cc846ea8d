/*
 * Holds the gallery photo list and the storage capacity for the photo box screen, and keeps the
 * in-memory list in step after server operations succeed. Listing goes through the
 * PhotoParseProtocol default parse, and operations go to the GalaryRepository returned by
 * getCommonOperate. Each *OperateComplete callback finds the photo by id, changes it and calls
 * setValue on the same list so observers redraw. Capacity is fetched by getAllSize, which
 * deleteOperateComplete and a successful expand both call again, and every subscription is handed
 * to addSub.
 */
package com.example.lxhz.feature.box.galary;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.Capacity;
import com.example.lxhz.bean.box.Photo;
import com.example.lxhz.bean.event.ExpandResult;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.box.BoxViewModel;
import com.example.lxhz.repository.GalaryRepository;
import com.example.lxhz.repository.base.CommonOperate;
import com.hwangjr.rxbus.RxBus;
import com.socks.library.KLog;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class GalaryViewModel extends BoxViewModel<Photo> implements PhotoParseProtocol {
    private GalaryRepository mRepository;
    /**
     * Latest Capacity parsed from the allSize response; it stays empty until the first successful
     * getAllSize.
     */
    private MutableLiveData<Capacity> capacity;
    /**
     * Set only when an expand request reports success, carrying the num that was requested.
     */
    private MutableLiveData<ExpandResult> expandResult;

    public GalaryViewModel() {
        mRepository = new GalaryRepository();
        capacity = new MutableLiveData<>();
        expandResult = new MutableLiveData<>();
    }

    @Override
    protected List<Photo> parseList(String data) throws JSONException {
        return parse(data);
    }

    @Override
    public CommonOperate getCommonOperate() {
        return mRepository;
    }

    @Override
    public void markOperateComplete(boolean isMarked, String id) {
        List<Photo> photos = getList().getValue();
        if (photos != null) {
            for (Photo photo : photos) {
                if (TextUtils.equals(id, photo.getId())) {
                    // Marked becomes "1" and unmarked "0" in the photo's string field.
                    photo.setSetindex(!isMarked ? "0" : "1");
                    // Calling setValue with the same list instance is what notifies observers; the
                    // break stops at the first matching id.
                    getList().setValue(photos);
                    break;
                }
            }
        }
    }

    @Override
    public void encryptOperateComplete(String id, String new_pass) {
        List<Photo> photos = getList().getValue();
        if (photos != null) {
            for (Photo photo : photos) {
                if (TextUtils.equals(id, photo.getId())) {
                    // Any non-empty new password counts as encrypted, so the field ends up holding
                    // the text "true" or "false".
                    boolean encrypt = !TextUtils.isEmpty(new_pass);
                    photo.setPass("" + encrypt);
                    getList().setValue(photos);
                    break;
                }
            }
        }
    }

    @Override
    public void deleteOperateComplete(String id) {
        // Capacity is re-queried on every delete so the shown size follows the removal.
        getAllSize();
        List<Photo> photos = getList().getValue();
        if (photos != null) {
            for (Photo photo : photos) {
                if (TextUtils.equals(photo.getId(), id)) {
                    // The break right after this removal ends the for-each before its iterator
                    // advances again, which avoids a ConcurrentModificationException.
                    photos.remove(photo);
                    getList().setValue(photos);
                    break;
                }
            }
        }
    }

    @Override
    public void renameOperateComplete(String id, String newTitle) {
        List<Photo> photos = getList().getValue();
        if (photos != null) {
            for (Photo photo : photos) {
                if (TextUtils.equals(photo.getId(), id)) {
                    photo.setTitle(newTitle);
                    // The shown time is reset to now, formatted with the inherited mDateFormat.
                    photo.setTime(mDateFormat.format(new Date()));
                    getList().setValue(photos);
                    break;
                }
            }
        }
    }

    /**
     * On a success status, the "data" object is parsed by fastjson into Capacity and published. A
     * failure status is only logged and a malformed body only prints its stack trace, so capacity
     * keeps its old value in both cases. setValue here needs the result delivered on the main
     * thread.
     */
    void getAllSize() {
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
                    KLog.e(throwable.getMessage());
                });
        // Tracked with addSub like the view model's other subscriptions.
        addSub(subscription);
    }

    /**
     * On success it publishes the result, refreshes capacity and posts the same ExpandResult on
     * RxBus for other listeners. A failure status goes to otherError with the server text, an
     * unparsable body goes to serverError, and a transport error goes to otherError with the
     * network error text.
     */
    void expand(String num) {
        addSub(mRepository.expand(num)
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
                }, throwable -> {
                    otherError(com.example.lxhz.dto.Error.NET_WORK_ERROR.getError());
                }));
    }

    public MutableLiveData<Capacity> getCapacity() {
        return capacity;
    }

    public MutableLiveData<ExpandResult> getExpandResult() {
        return expandResult;
    }
}
