/*
 * Holds the two registration requests and their results for the fragments that share it.
 * getVerifyCode and doRegister each read the reply's "status", and "200" counts as success. Any
 * other status is passed on as the result's message, a JSON failure becomes the SERVER_ERROR code,
 * and a failed request becomes the NET_WORK_ERROR code. Results are delivered with setValue, so
 * the repository must emit on the main thread.
 */
package com.example.lxhz.feature.register;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.example.lxhz.api.result.RegisterResult;
import com.example.lxhz.api.result.VerifyResult;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.Error;
import com.example.lxhz.repository.user.RegisterRepository;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterViewModel extends NetworkViewModel{

    private RegisterRepository mRegisterRepository;
    /**
     * Created once in the constructor and kept for the view model's lifetime, so observers
     * registered by either fragment stay attached to the same LiveData.
     */
    private MutableLiveData<VerifyResult> mVerifyResult;
    private MutableLiveData<RegisterResult> mRegisterResult;

    public RegisterViewModel(){
        mRegisterRepository = new RegisterRepository();
        mVerifyResult = new MutableLiveData<>();
        mRegisterResult = new MutableLiveData<>();
    }

    /**
     * On success the VerifyResult carries the phone; on failure the same slot carries the status
     * or error code, so status "403" gives VerifyResult("403", false).
     */
    void getVerifyCode(String phone, String checkCode){
        addSub(mRegisterRepository.getVerifyCode(phone,checkCode).subscribe(str -> {
            // Logs the raw reply at error level before parsing.
            KLog.e(str);
            try {
                JSONObject object = new JSONObject(str);
                String status = object.getString("status");
                if(TextUtils.equals("200",status)) mVerifyResult.setValue(new VerifyResult(phone,true));
                else mVerifyResult.setValue(new VerifyResult(status,false));
            } catch (JSONException e) {
                mVerifyResult.setValue(new VerifyResult(Error.SERVER_ERROR.getError(),false));
            }
        },throwable -> {
            mVerifyResult.setValue(new VerifyResult(Error.NET_WORK_ERROR.getError(),false));
        }));
    }

    void doRegister(String phone, String verify, String password){
        addSub(mRegisterRepository.register(phone,verify,password).subscribe(str -> {
            try {
                JSONObject object = new JSONObject(str);
                String status = object.getString("status");
                // A successful RegisterResult carries no message, only the flag.
                if(TextUtils.equals("200",status)) mRegisterResult.setValue(new RegisterResult(true));
                else mRegisterResult.setValue(new RegisterResult(status,false));
            } catch (JSONException e) {
                mRegisterResult.setValue(new RegisterResult(Error.SERVER_ERROR.getError(),false));
            }
        },throwable -> {
            mRegisterResult.setValue(new RegisterResult(Error.NET_WORK_ERROR.getError(),false));
        }));
    }

    MutableLiveData<RegisterResult> getRegisterResult() {
        return mRegisterResult;
    }

    public MutableLiveData<VerifyResult> getVerifyResult() {
        return mVerifyResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Calls the inherited unsubscribe after the base cleanup, once no owner uses this view
        // model any more.
        unsubscribe();
    }
}
