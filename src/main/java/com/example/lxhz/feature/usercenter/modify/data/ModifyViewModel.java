/*
 * Handles ModifyActivity's requests: sending a phone bind code, checking that code, and saving the
 * nickname, email and mobile. Each request is an Rx subscription registered with addSub and
 * cancelled in onCleared. Results go out through three LiveData objects, while parse failures and
 * network errors go through the base class's serverError and networkError. bindPhone calls
 * updateInfo only after the server accepts the code, so a successful bind ends with a post to
 * modifyDataResult.
 */
package com.example.lxhz.feature.usercenter.modify.data;

import android.arch.lifecycle.MutableLiveData;

import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.OperateResult;
import com.example.lxhz.repository.user.UserModifyRepository;
import com.hwangjr.rxbus.RxBus;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class ModifyViewModel extends NetworkViewModel {

    private UserModifyRepository mRepository;

    private MutableLiveData<OperateResult<Boolean>> modifyDataResult;
    private MutableLiveData<OperateResult<Boolean>> codeSendResult;
    private MutableLiveData<OperateResult<String>> bindPhoneResult;

    public ModifyViewModel() {
        mRepository = new UserModifyRepository();
        modifyDataResult = new MutableLiveData<>();
        codeSendResult = new MutableLiveData<>();
        bindPhoneResult = new MutableLiveData<>();
    }

    /**
     * Only success is posted to codeSendResult; a rejected status goes to otherError, so the view
     * sees it as a request error.
     */
    void getCode(String phone) {
        addSub(mRepository.getBindCode(phone)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            codeSendResult.setValue(new OperateResult<>(true, true));
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> {
                    networkError();
                }));
    }

    void bindPhone(String nickname, String email, String mobile, String code) {
        Subscription subscription = mRepository.checkPhone(mobile, code)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            // The profile is saved only after the code is accepted, with the same
                            // mobile number that was verified.
                            updateInfo(nickname, email, mobile);
                        } else {
                            // A rejected code posts the status text as a failed result.
                            bindPhoneResult.setValue(new OperateResult<>(status));
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> {
                    networkError();
                });
        addSub(subscription);
    }

    void updateInfo(String nickname, String email, String mobile) {
        Subscription subscription = mRepository.modifyData(nickname, email, mobile)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            // A user-info-update event is posted on RxBus before the result, so
                            // other subscribers learn of the change even if no one is observing
                            // this ViewModel.
                            RxBus.get().post(new RxEventHandler.Builder().buildUserInfoUpdateEvent());
                            modifyDataResult.setValue(new OperateResult<>(true, true));
                        } else {
                            modifyDataResult.setValue(new OperateResult<>(status));
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> {
                    networkError();
                });
        addSub(subscription);
    }

    /**
     * Cancels every subscription registered through addSub when the ViewModel is destroyed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        unsubscribe();
    }

    MutableLiveData<OperateResult<Boolean>> getModifyDataResult() {
        return modifyDataResult;
    }

    MutableLiveData<OperateResult<String>> getBindPhoneResult() {
        return bindPhoneResult;
    }

    MutableLiveData<OperateResult<Boolean>> getCodeSendResult() {
        return codeSendResult;
    }
}
