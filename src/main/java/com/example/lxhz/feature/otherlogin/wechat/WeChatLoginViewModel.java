/*
 * Turns the JSON replies of WeChatLoginRepository into a BooleanAndInfoResult published on
 * mBindInfo, or into the inherited error reports. Both requests read the status with the inherited
 * getStatus. An accepted status leads to a nested data object, whose username and password are
 * joined as "username,password". Any JSON failure is reported as a server error and a failed
 * request as a network error, and each subscription is handed to addSub.
 */
package com.example.lxhz.feature.otherlogin.wechat;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.example.lxhz.api.result.BooleanAndInfoResult;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.repository.WeChatLoginRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginViewModel extends NetworkViewModel{

    private WeChatLoginRepository mRepository = new WeChatLoginRepository();
    /**
     * Holds either ok true with "username,password", or ok false with a WeChat unionid that still
     * needs registering.
     */
    private MutableLiveData<BooleanAndInfoResult> mBindInfo = new MutableLiveData<>();

    public void checkWeChatBindInfo(String code){
        addSub(mRepository.checkWeChatBindInfo(code)
                .subscribe(s -> {
                    try {
                        JSONObject object = new JSONObject(s);
                        String status = getStatus(object);
                        BooleanAndInfoResult info = new BooleanAndInfoResult();
                        if(checkStatus(status)){
                            String data = getData(object);
                            JSONObject userInfo = new JSONObject(data);
                            String username = userInfo.getString("username");
                            String password = userInfo.getString("password");
                            info.setOk(true);
                            info.setInfo(username +","+password);
                        }else if(TextUtils.equals("reg",status)){
                            String unionid = object.getString("unionid");
                            info.setOk(false);
                            info.setInfo(unionid);
                        }else{
                            // Any other status is reported and the return skips setValue, so
                            // observers of mBindInfo see no change.
                            otherError(status);
                            return;
                        }
                        // setValue is LiveData's main-thread setter, so the repository observable
                        // has to deliver on the main thread.
                        mBindInfo.setValue(info);
                    } catch (JSONException e) {
                        serverError();
                    }

                },throwable->{
                    networkError();
                }));
    }

    /**
     * Sends the chosen password with the unionid. Unlike checkWeChatBindInfo, every status other
     * than the accepted one is an error, so this only ever publishes ok true.
     */
    public void register(String unionid, String password){
        addSub(mRepository.wechatRegister(unionid, password).subscribe(s -> {
            try {
                JSONObject object = new JSONObject(s);
                String status = getStatus(object);
                if(checkStatus(status)){
                    String data = getData(object);
                    JSONObject userInfo = new JSONObject(data);
                    String username = userInfo.getString("username");
                    String userPassword = userInfo.getString("password");
                    BooleanAndInfoResult info = new BooleanAndInfoResult();
                    info.setOk(true);
                    info.setInfo(username +","+userPassword);
                    mBindInfo.setValue(info);
                }else{
                    otherError(status);
                }
            } catch (JSONException e) {
                serverError();
            }

        },throwable -> {
            networkError();
        }));
    }

    public MutableLiveData<BooleanAndInfoResult> getBindInfo() {
        return mBindInfo;
    }
}
