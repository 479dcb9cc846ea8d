/*
 * Second registration step: using the phone number from the previous step, the user enters the SMS
 * code and a password twice, and the shared RegisterViewModel submits them. A successful
 * RegisterResult moves the progress button to 60 and then 100 at one-second steps. It then stores
 * the phone and password in SecuritySharedPreference, posts a register-complete event on RxBus and
 * finishes the host activity. A failure shows the message and unlocks the button. Instances are
 * expected to come from newInstance so the arguments hold the phone.
 */
package com.example.lxhz.feature.register;

import android.arch.lifecycle.LifecycleFragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.lxhz.R;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.databinding.FragmentRegisterBinding;
import com.example.lxhz.util.KeyboardUtils;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.util.StringUtils;
import com.example.lxhz.util.sp.SecuritySharedPreference;
import com.hwangjr.rxbus.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterFragment extends LifecycleFragment {
    /**
     * Argument key under which newInstance stores the phone number and initView reads it.
     */
    private static final String ACTION_PHONE = "phone";

    private FragmentRegisterBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_register,container,false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The host must implement RegisterHandler, which provides the view model shared with
        // GetVerifyCodeFragment.
        RegisterHandler registerHandler = (RegisterHandler) getActivity();
        RegisterViewModel registerViewModel = registerHandler.provideViewModel();

        //注册，并登陆
        mBinding.btnRegister.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());

            // The checks run in order: code, password, then confirmation. The first failure sets
            // its field error and returns without sending a request.
            String verifyCode = mBinding.etVerifyCode.getText().toString();
            if(StringUtils.isEmpty(verifyCode)){
                mBinding.etVerifyCode.setError(getString(R.string.phone_verify_code_not_null));
                return;
            }

            String password = mBinding.etPassword.getText().toString();
            if(StringUtils.isEmpty(password)){
                mBinding.etPassword.setError(getString(R.string.password_not_null));
                return;
            }

            String confirmPassword = mBinding.etConfirmPassword.getText().toString();
            // A mismatch marks both password fields, since either one may hold the typo.
            if(!StringUtils.equals(confirmPassword,password)){
                mBinding.etPassword.setError(getString(R.string.password_equal_confirm));
                mBinding.etConfirmPassword.setError(getString(R.string.password_equal_confirm));
                return;
            }

            // The phone is taken from the binding variable set in initView.
            String phone = mBinding.getPhone();

            // Progress 50 marks the request as running; the failure branch resets it to 0, and
            // success steps it to 60 and then 100.
            mBinding.btnRegister.setProgress(50);
            //防止重复操作
            mBinding.btnRegister.setEnabled(false);
            registerViewModel.doRegister(phone,verifyCode,password);
        });

        //注册结果
        registerViewModel.getRegisterResult().observe(this,registerResult -> {
            // Success starts the timed finish. Failure shows the result message and restores the
            // button so the user can retry.
            if(registerResult.isRegisted()){
                finishToLoginActivity();
            }
            else{
                SnackBarUtil.showShort(mBinding.btnRegister,registerResult.getMsg());
                mBinding.btnRegister.setProgress(0);
                mBinding.btnRegister.setEnabled(true);
            }
        });
    }

    private void finishToLoginActivity() {
            // concatMap delays each value one second after the previous one, giving 60 at about 1
            // s, 100 at 2 s and 110 at 3 s. The value 110 never reaches the button; it only
            // signals the finish.
            Observable.just(60,100,110)
                    .concatMap(integer -> Observable.just(integer).delay(1000, TimeUnit.MILLISECONDS))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                if(110!=integer){
                    mBinding.btnRegister.setProgress(integer);
                }
                else if(getActivity()!=null){
                    saveUserInfo();
                    // The event is posted before finish so subscribers learn that registration
                    // completed.
                    RxBus.get().post(new RxEventHandler.Builder().buildRegisterCompleteEvent());
                    getActivity().finish();
                }
            });
    }

    private void saveUserInfo() {
        // Stores the phone number as the user name and the password, read again from its field,
        // under the key "p".
        String userName = mBinding.getPhone();
        SecuritySharedPreference sp = new SecuritySharedPreference(getActivity());
        SecuritySharedPreference.SecurityEditor editor = sp.edit();
        editor.putString("user_name",userName);
        editor.putString("p",mBinding.etPassword.getText().toString());
        editor.apply();
    }

    private void initView(){
        String phone = getArguments().getString(ACTION_PHONE);
        // A missing or empty phone leaves the binding's phone unset.
        if(!TextUtils.isEmpty(phone)){
            mBinding.setPhone(phone);
        }
        // Endless mode gives the button an ongoing animation while progress is between 0 and 100.
        mBinding.btnRegister.setMode(ActionProcessButton.Mode.ENDLESS);
    }

    public static RegisterFragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString(ACTION_PHONE,phone);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
