/*
 * Holds the two steps of a QR login. checkToken fetches the token for the scanned URL through
 * QRLoginReposity and stores it in token. qrLogin then sends that stored token with the user's
 * credentials and sets login to true on success. Failures go to the inherited otherError,
 * serverError and networkError helpers. Each subscription is registered with addSub and dropped
 * through unsubscribe in onCleared.
 */
package com.example.lxhz.feature.scan.login;

import android.arch.lifecycle.MutableLiveData;

import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.repository.QRLoginReposity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class ScanLoginViewModel extends NetworkViewModel{
    private MutableLiveData<String> token;
    private MutableLiveData<Boolean> login;
    private QRLoginReposity mReposity = new QRLoginReposity();
    
    
    public ScanLoginViewModel() {
        this.token = new MutableLiveData<>();
        this.login = new MutableLiveData<>();
    }
    
    
    /**
     * 检查token
     */
    void checkToken(String url) {

        Subscription subscribe = mReposity.getToken(url)
                .subscribe(result -> {
                    try {
                        JSONObject jsonObject = toJsonObject(result);
                        String status = getStatus(jsonObject);
                        // Only a status accepted by checkStatus yields a token; otherwise the
                        // status string itself is reported. A missing token field or malformed
                        // JSON counts as a server error.
                        if (checkStatus(status)) {
                            String token = jsonObject.getString("token");
                            this.token.setValue(token);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> {
                    networkError();
                });

        addSub(subscribe);
    }
    
    /**
     * 二维码登陆
     */
    void qrLogin(String userName, String password) {
        // Uses whatever token checkToken last stored, so it must be called after a token has
        // arrived; before that the value is null.
        addSub(mReposity.qrLogin(token.getValue(), userName, password)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            login.setValue(true);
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
    
    
    @Override
    protected void onCleared() {
        super.onCleared();
        unsubscribe();
    }
    
    MutableLiveData<String> getToken() {
        return token;
    }
    
    
    MutableLiveData<Boolean> getLogin() {
        return login;
    }
}
