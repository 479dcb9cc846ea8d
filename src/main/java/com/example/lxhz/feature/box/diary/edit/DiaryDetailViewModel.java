/*
 * Holds the diary screen's state and runs its three server calls through EditDiaryRepository:
 * loading a diary, creating one and updating one. Results reach the UI through LiveData: mData for
 * the loaded diary, isEditSuccess for a finished save, and the inherited request-error stream fed
 * by otherError, serverError and networkError. Subscriptions registered with addSub are released
 * in onCleared.
 */
package com.example.lxhz.feature.box.diary.edit;

import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.Diary;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.repository.diary.EditDiaryRepository;
import com.hwangjr.rxbus.RxBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * 编辑日志的ViewModel
 *
 */
public class DiaryDetailViewModel extends NetworkViewModel {

    /**
     * Produces the yyyy-MM-dd stamp written into a diary's time after a successful update.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private EditDiaryRepository mRepository = new EditDiaryRepository();

    private MutableLiveData<Diary> mData = new MutableLiveData<>();

    /**
     * Set to true after a successful create or update; EditDiaryFragment observes it to tell the
     * host which way to close the editor.
     */
    private MutableLiveData<Boolean> isEditSuccess = new MutableLiveData<>();

    void getDiaryDetail(String diaryId) {
        final Subscription subscription = mRepository.open(diaryId)
                .map(mapResult())
                .subscribe(result -> {
                    // mapResult turns the raw response into a result object; on success its data
                    // string is parsed by fastjson into a Diary and published, which both sets the
                    // activity title and renders the display fragment.
                    if (result.isSuccess()) {
                        final String data = result.getData();
                        final Diary diary = JSON.parseObject(data, Diary.class);
                        mData.setValue(diary);
                    } else {
                        otherError(result.getMsg());
                    }
                }, throwable -> networkError());
        addSub(subscription);
    }

    public MutableLiveData<Diary> getData() {
        return mData;
    }

    void createDiary(final String title, final String data, final String topid) {
        final Subscription subscription = mRepository.create(topid, title, data)
                .subscribe(result -> {
                    try {
                        final JSONObject jsonObject = toJsonObject(result);
                        final String status = getStatus(jsonObject);
                        // On a good status the created event goes out on RxBus before
                        // isEditSuccess fires and the activity finishes. Any other status string
                        // becomes the error message, and a body that is not JSON counts as a
                        // server error.
                        if (checkStatus(status)) {
                            RxBus.get().post(new RxEventHandler.Builder().buildDiaryCreatedEvent());
                            isEditSuccess.setValue(true);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> networkError());
        addSub(subscription);
    }

    void updateDiary(final String title, final String data, String id) {
        addSub(mRepository.edit(id, title, data)
                .subscribe(result -> {
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        final String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            // The loaded Diary is changed in place with the new title, body and
                            // today's date, set again so observers redraw, and posted itself on
                            // RxBus.
                            final Diary diary = mData.getValue();
                            diary.setTitle(title);
                            diary.setData(data);
                            diary.setTime(mDateFormat.format(new Date()));
                            mData.setValue(diary);
                            RxBus.get().post(diary);
                            isEditSuccess.setValue(true);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> networkError()));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Calls the inherited unsubscribe once the owning activity is gone for good.
        unsubscribe();
    }

    public MutableLiveData<Boolean> getIsEditSuccess() {
        return isEditSuccess;
    }
}
