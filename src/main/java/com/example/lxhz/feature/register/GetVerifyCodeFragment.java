/*
 * First registration step: the user enters a mobile number and the text from a captcha image, and
 * the shared RegisterViewModel asks the server for a verification code. The host activity must
 * implement RegisterHandler. It supplies the view model and is told through phoneVerifyComplete
 * once the server accepts, which hands control to the next step. The register button stays
 * disabled from sending a request until its VerifyResult arrives, and the captcha image is
 * reloaded on every resume and on tap.
 */
package com.example.lxhz.feature.register;

import android.arch.lifecycle.LifecycleFragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.lxhz.R;
import com.example.lxhz.api.Api;
import com.example.lxhz.databinding.FragmentGetVerifyCodeBinding;
import com.example.lxhz.util.KeyboardUtils;
import com.example.lxhz.util.RegexUtils;

import java.util.Random;

public class GetVerifyCodeFragment extends LifecycleFragment{

    private FragmentGetVerifyCodeBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_get_verify_code,container,false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the host activity does not implement RegisterHandler; taking the
        // activity's view model lets both registration fragments share one instance.
        RegisterHandler registerHandler = (RegisterHandler) getActivity();
        RegisterViewModel registerViewModel = registerHandler.provideViewModel();

        //注册，向服务器获取验证码
        mBinding.btnRegister.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity(),mBinding.btnRegister);
            String phone = mBinding.etPhone.getText().toString();
            if(!RegexUtils.checkMobile(phone)){
                mBinding.etPhone.setError("手机号码格式有误");
            }else{
                // The captcha text is upper-cased before sending, so lower-case input is sent as
                // capitals.
                String checkCode = mBinding.etVerifyCode.getText().toString().toUpperCase();
                if(!TextUtils.isEmpty(checkCode)){
                    // The button stays disabled until the observer in addObserver receives the
                    // result, which stops duplicate requests.
                    mBinding.btnRegister.setEnabled(false);
                    registerViewModel.getVerifyCode(phone,checkCode);
                }
                else{
                    mBinding.etVerifyCode.setError("验证码不能为空");
                }
            }
        });

        //监听手机号码框填写
        mBinding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mBinding.etPhone.getText().toString();
                boolean enable = RegexUtils.checkMobile(phone);
                // The binding's enable variable follows whether the current number passes
                // RegexUtils.checkMobile, checked again on each keystroke.
                mBinding.setEnable(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //刷新验证码
        mBinding.checkView.setOnClickListener(v -> {
            initCheckView();
        });

        addObserver(registerHandler,registerViewModel);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also gives a fresh image after the user returns from another screen.
        initCheckView();
    }

    private void addObserver(RegisterHandler registerHandler,RegisterViewModel registerViewModel){
        // Observing with the fragment as lifecycle owner stops updates once the fragment is
        // destroyed.
        registerViewModel.getVerifyResult().observe(this,verifyResult->{
            mBinding.btnRegister.setEnabled(true);
            if(verifyResult.isVerified()){
                registerHandler.phoneVerifyComplete(verifyResult.getPhone());
            }
            else{
                // On failure, RegisterViewModel puts the server status or an error code into the
                // VerifyResult's phone slot, so that value is what appears as the captcha error.
                mBinding.etVerifyCode.setError(verifyResult.getPhone());
                mBinding.btnRegister.setEnabled(true);
            }
        });

    }

    private void initCheckView() {
        // Each reload passes a new random number from 0 to 9999 to Api.generateVerifyPiture and
        // has Glide load the resulting address into checkView.
        String imageUrl = Api.generateVerifyPiture(new Random().nextInt(10000));
        Glide.with(this).load(imageUrl).into(mBinding.checkView);
    }

    public static GetVerifyCodeFragment newInstance() {
        // The argument bundle is empty because this step needs no input.
        Bundle args = new Bundle();
        GetVerifyCodeFragment fragment = new GetVerifyCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
