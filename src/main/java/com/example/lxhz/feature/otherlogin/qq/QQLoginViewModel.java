/*
 * Sends the QQ registration request and turns a successful reply into a result holding the new
 * username and password joined by a comma, published through getBindInfo. Failures go to the base
 * class's error reporting: a non-success status is reported as another error, unparsable JSON as a
 * server error, and a failed request as a network error.
 */
package com.example.lxhz.feature.otherlogin.qq;

import android.arch.lifecycle.MutableLiveData;

import com.example.lxhz.api.result.BooleanAndInfoResult;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.repository.QQLoginRepository;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginViewModel extends NetworkViewModel {

    private QQLoginRepository mRepository;
    private MutableLiveData<BooleanAndInfoResult> mBindInfo;

    public QQLoginViewModel() {
        mRepository = new QQLoginRepository();
        mBindInfo = new MutableLiveData<>();
    }

    public void register(String unionid,String password) {
        addSub(mRepository.qqRegister(unionid, password)
            .subscribe(result -> {
                KLog.json(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = getStatus(jsonObject);
                    // The data field is itself JSON text, so it is parsed a second time for the
                    // username and password. A missing key throws JSONException and is reported as
                    // a server error.
                    if (checkStatus(status)) {
                        final String data = getData(jsonObject);
                        JSONObject object = new JSONObject(data);
                        String username = object.getString("username");
                        String userPassword = object.getString("password");
                        BooleanAndInfoResult value = new BooleanAndInfoResult();
                        value.setOk(true);
                        value.setInfo(username + "," + userPassword);
                        mBindInfo.setValue(value);
                    } else {
                        otherError(status);
                    }
                } catch (JSONException e) {
                    serverError();
                }
            },throwable -> networkError()));
    }


    public MutableLiveData<BooleanAndInfoResult> getBindInfo() {
        return mBindInfo;
    }
}
