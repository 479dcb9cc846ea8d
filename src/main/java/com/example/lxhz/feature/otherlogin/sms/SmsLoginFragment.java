/*
 * Handles the second step of SMS login: the user types the code sent to the phone number passed in
 * through newInstance, and the fragment asks the shared, activity-scoped view model to log in. A
 * progress dialog is shown before the request and dismissed by the login result observer. On
 * success it opens MainActivity and finishes the host activity; on failure it shows the result
 * message on the code field.
 */
package com.example.lxhz.feature.otherlogin.sms;

import android.arch.lifecycle.LifecycleFragment;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.databinding.FragmentSmsLoginBinding;
import com.example.lxhz.feature.index.MainActivity;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.extension.ProgressDialogExtension;

public class SmsLoginFragment extends LifecycleFragment implements ProgressDialogExtension{

    private FragmentSmsLoginBinding mBinding;
    private SmsLoginViewModel mViewModel;
    /**
     * This is set only when login is tapped, so the observer null-checks it before dismissing.
     */
    private MaterialDialog mMaterialDialog;

    public static SmsLoginFragment newInstance(String phone) {
        
        Bundle args = new Bundle();
        // The phone number is read back from the arguments on each login tap, and the arguments
        // survive the fragment being recreated.
        args.putString("phone",phone);
        SmsLoginFragment fragment = new SmsLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sms_login, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        addObserver();
    }

    private void initView() {
        mBinding.btnLogin.setOnClickListener((v) -> {
            String code = mBinding.etSmsCode.getText().toString();
            // An empty code shows an error on the field and sends no request.
            if (!TextUtils.isEmpty(code)) {
                String phone = getArguments().getString("phone");
                mMaterialDialog = showProgress("登录", "验证中");
                mMaterialDialog.show();
                mViewModel.login(phone, code);
            } else {
                mBinding.etSmsCode.setError("手机验证码不能为空");
            }
        });
    }

    private void addObserver() {
        // The view model is scoped to the activity, so this is the same instance
        // GetVerifyCodeFragment uses.
        mViewModel = ViewModelProviders.of(getActivity()).get(SmsLoginViewModel.class);
        mViewModel.getLoginResult().observe(this, loginResult -> {
            if (loginResult != null) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
                if (loginResult.isLogin()) {
                    SnackBarUtil.showShort(mBinding.etSmsCode,"验证成功,跳转主页面!");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(intent);
                    // Finishing the host ends the whole SMS flow, so going back from the main
                    // screen does not return here.
                    getActivity().finish();
                } else {
                    mBinding.etSmsCode.setError(loginResult.getMsg());
                }
            }
        });

    }

    @Override
    public Context getContexts() {
        return getActivity();
    }
}
