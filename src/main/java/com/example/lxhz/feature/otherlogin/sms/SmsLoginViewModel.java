/*
 * Holds the network state for the SMS login flow, and both fragments share it through the activity
 * scope. getVerifyCode requests an SMS code and publishes a VerifyResult. login submits the code
 * and publishes a LoginResult, and on success it first copies the session cookies to the photo
 * host. In both calls, a status of "200" in the JSON reply means success.
 */
package com.example.lxhz.feature.otherlogin.sms;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.example.lxhz.api.Api;
import com.example.lxhz.api.result.LoginResult;
import com.example.lxhz.api.result.VerifyResult;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.repository.SmsLoginRepository;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class SmsLoginViewModel extends NetworkViewModel {

    private SmsLoginRepository mRepository;
    private MutableLiveData<VerifyResult> mVerifyResult;
    private MutableLiveData<LoginResult> mLoginResult;

    public SmsLoginViewModel() {
        mRepository = new SmsLoginRepository();
        mVerifyResult = new MutableLiveData<>();
        mLoginResult = new MutableLiveData<>();
    }

    /**
     * This method is package-private, so only code in this package can call it. The first
     * VerifyResult field holds the phone number on success, but on failure it holds the status or
     * the server or network error text from Error, so the observer can show it.
     */
    void getVerifyCode(String phone, String verifyCode) {
        addSub(mRepository.getVerifyCode(phone,verifyCode)
                .subscribe(result -> {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (TextUtils.equals("200",status)) {
                            mVerifyResult.setValue(new VerifyResult(phone,true));
                        } else {
                            mVerifyResult.setValue(new VerifyResult(status,false));
                        }
                    } catch (JSONException e) {
                        mVerifyResult.setValue(new VerifyResult(com.example.lxhz.dto.Error.SERVER_ERROR.getError(),false));
                    }
                },throwable -> {
                    // A failed request is reported through the same verify LiveData, not the base
                    // class's error reporting, so the fragment's observer still re-enables its
                    // button.
                    mVerifyResult.setValue(new VerifyResult(com.example.lxhz.dto.Error.NET_WORK_ERROR.getError(),false));
                }));
    }

    public void login(String phone, String code) {
        Subscription subscribe = mRepository.smsLogin(phone, code)
                .subscribe(result -> {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (TextUtils.equals("200", status)) {
                            String p = jsonObject.getString("p");
                            // The cookies are copied before the result is posted, so they are in
                            // place by the time the observer opens the main screen.
                            setUpCookie();
                            mLoginResult.setValue(new LoginResult(p, true));
                        } else {
                            mLoginResult.setValue(new LoginResult(status,false));
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                },throwable ->  networkError());
        addSub(subscribe);
    }

    /**
     * 把接口域名下的 cookie 复制到图片域名下
     */
    private void setUpCookie() {
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        HttpUrl url = HttpUrl.parse(Api.REMOTE);
        List<Cookie> cookies = cookieStore.getCookie(url);
        HttpUrl url2 = HttpUrl.parse(Api.REMOTE_PHOTO);
        cookieStore.saveCookie(url2,cookies);
    }

    public MutableLiveData<VerifyResult> getVerifyResult() {
        return mVerifyResult;
    }

    public MutableLiveData<LoginResult> getLoginResult() {
        return mLoginResult;
    }
}
