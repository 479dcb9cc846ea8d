/*
 * Runs the two change requests for ModifyPasswordActivity and turns the raw response strings into
 * LiveData results. Each method subscribes to a repository Observable, parses the body as JSON and
 * reads its status. A passing status posts true to the matching LiveData. Otherwise it reports
 * through the inherited helpers: otherError with the status, serverError when the body is not
 * valid JSON, and networkError when the request itself fails. Subscriptions are kept with addSub
 * and released in onCleared.
 */
package com.example.lxhz.feature.usercenter.modify.password;

import android.arch.lifecycle.MutableLiveData;

import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.repository.ModifyPasswordRepository;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class ModifyPasswordViewModel extends NetworkViewModel {

    private ModifyPasswordRepository mRepository;
    /**
     * Only true is ever posted to these two results; failures go through the inherited
     * request-error stream instead.
     */
    private MutableLiveData<Boolean> updateSecurityCodeResult;
    private MutableLiveData<Boolean> modifyPasswordResult;

    public ModifyPasswordViewModel() {
        this.mRepository = new ModifyPasswordRepository();
        this.updateSecurityCodeResult = new MutableLiveData<>();
        this.modifyPasswordResult = new MutableLiveData<>();
    }

    /**
     * 修改安全码
     *
     * @param old_pwd 旧安全码
     * @param new_pwd 新安全码
     */
    public void modifySecurityCode(String old_pwd, String new_pwd) {
        // setValue is legal inside this callback only because the repository delivers on the
        // Android main thread.
        Subscription subscribe = mRepository.modifySecurityCode(old_pwd, new_pwd).subscribe(result -> {
            try {
                JSONObject jsonObject = toJsonObject(result);
                String status = getStatus(jsonObject);
                if (checkStatus(status)) {
                    updateSecurityCodeResult.setValue(true);
                } else {
                    otherError(status);
                }
            } catch (JSONException e) {
                // A body that cannot be parsed as JSON is reported as a server error, not a
                // network error.
                serverError();
            }
        }, throwable -> networkError());
        // Registering the subscription lets onCleared cancel a request that is still pending.
        addSub(subscribe);
    }

    /**
     * 修改密码
     *
     * @param old_pass 旧密码
     * @param new_pass 新密码
     */
    public void modifyPassword(String old_pass, String new_pass) {
        Subscription subscribe = mRepository.modifyPassword(old_pass, new_pass).subscribe(result -> {
            try {
                // Only the password path logs the raw response before parsing it.
                KLog.json(result);
                JSONObject jsonObject = toJsonObject(result);
                String status = getStatus(jsonObject);
                if (checkStatus(status)) {
                    modifyPasswordResult.setValue(true);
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
    protected void onCleared() {
        super.onCleared();
        // Cancels pending requests so their callbacks do not run after the view model is cleared.
        unsubscribe();
    }

    public MutableLiveData<Boolean> getUpdateSecurityCodeResult() {
        return updateSecurityCodeResult;
    }

    public MutableLiveData<Boolean> getModifyPasswordResult() {
        return modifyPasswordResult;
    }
}
