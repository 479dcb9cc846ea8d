/*
 * Lets the user edit their nickname, email and mobile number, prefilled from Intent extras. It
 * passes input to ModifyViewModel and reacts to its LiveData results, showing a progress dialog
 * before each request; every observer dismisses it. Binding a phone takes two stages. A valid
 * number enables the bind button, which requests a code. Once sending succeeds, the code field
 * appears, and from then on saving goes through bindPhone instead of updateInfo. When the id_bind
 * extra is true, the phone field and the bind button are locked.
 */
package com.example.lxhz.feature.usercenter.modify.data;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityModifyBinding;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.KeyboardUtils;
import com.example.lxhz.util.RegexUtils;
import com.example.lxhz.util.SnackBarUtil;

public class ModifyActivity extends BaseActivity {

    private ActivityModifyBinding mBinding;
    private ModifyViewModel mViewModel;

    private MaterialDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_modify);
        mViewModel = ViewModelProviders.of(this).get(ModifyViewModel.class);
        mProgress = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .build();
        initView();
        initObserver();
    }

    private void initView() {
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        Intent intent = getIntent();
        String nickName = intent.getStringExtra("nick_name");
        // A nickname of exactly 32 characters is not prefilled.
        if (!TextUtils.isEmpty(nickName) && nickName.length() != 32) {
            mBinding.etNickname.setText(nickName);
        }
        String email = intent.getStringExtra("email");
        if (!TextUtils.isEmpty(email)) {
            mBinding.etEmail.setText(email);
        }
        String phone = intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(phone)) {
            mBinding.etMobilePhone.setText(phone);
            // A prefilled number enables the button at once, because the watcher reacts only to
            // later edits.
            mBinding.btnBindMobile.setEnabled(true);
        }

        // This block runs after the prefill, so for a bound account the button ends up disabled
        // even if a mobile extra enabled it.
        boolean isBind = intent.getBooleanExtra("id_bind", false);
        if (isBind) {
            mBinding.etMobilePhone.setEnabled(false);
            mBinding.btnBindMobile.setEnabled(false);
            mBinding.btnBindMobile.setText(R.string.already_bind);
        } else {
            mBinding.etMobilePhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String phone = mBinding.etMobilePhone.getText().toString();
                    // Re-evaluated on every edit: the button is enabled exactly when
                    // RegexUtils.checkMobile accepts the current text.
                    boolean enable = RegexUtils.checkMobile(phone);
                    mBinding.btnBindMobile.setEnabled(enable);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The number is read at click time, so later edits are not sent.
            mBinding.btnBindMobile.setOnClickListener(v -> {
                mProgress.show();
                String mobile = mBinding.etMobilePhone.getText().toString();
                mViewModel.getCode(mobile);
            });
        }
        mBinding.btnSaveInfo.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            String nickname = mBinding.etNickname.getText().toString();
            if (TextUtils.isEmpty(nickname)) {
                // Saving requires a nickname; the snackbar is anchored to the email field.
                SnackBarUtil.showShort(mBinding.etEmail, R.string.hint_nickname_not_null);
            } else {
                String newEmail = mBinding.etEmail.getText().toString();
                String mobile = mBinding.etMobilePhone.getText().toString();
                EditText etVerifyCode = mBinding.etVerifyCode;
                // The code field becomes visible only after a code-send success, so isShown
                // decides whether saving must first verify the phone.
                if (etVerifyCode.isShown()) {
                    String code = etVerifyCode.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        SnackBarUtil.showShort(mBinding.etEmail, R.string.phone_verify_code_not_null);
                    } else {
                        mProgress.show();
                        mViewModel.bindPhone(nickname, newEmail, mobile, code);
                    }
                } else {
                    mProgress.show();
                    mViewModel.updateInfo(nickname, newEmail, mobile);
                }

            }
        });
    }

    private void initObserver() {
        // All shown error kinds dismiss the progress dialog. OTHER_ERROR shows the server's
        // message, while network and server errors show the enum's own text.
        mViewModel.getRequestError().observe(this, requestError -> {
            mProgress.dismiss();
            com.example.lxhz.dto.Error error = requestError.getError();
            switch (error) {
                case NET_WORK_ERROR:
                case SERVER_ERROR:
                    SnackBarUtil.showShort(mBinding.btnBindMobile, error.getError());
                    break;
                case OTHER_ERROR:
                    SnackBarUtil.showShort(mBinding.btnBindMobile, requestError.getMsg());
                    break;
            }
        });
        // On success, the button is relabelled and disabled so that no second code is requested. A
        // failed send arrives through getRequestError instead, because getCode reports it with
        // otherError.
        mViewModel.getCodeSendResult().observe(this, booleanOperateResult -> {
            mProgress.dismiss();
            if (booleanOperateResult != null && booleanOperateResult.isSuccess()) {
                mBinding.btnBindMobile.setText(R.string.already_sent);
                mBinding.btnBindMobile.setEnabled(false);
                SnackBarUtil.showShort(mBinding.btnBindMobile, R.string.verify_codes_already_sent);
                mBinding.etVerifyCode.setVisibility(View.VISIBLE);
            }
        });
        // A successful bind continues into updateInfo, whose outcome arrives through
        // getModifyDataResult, so this observer reports only failures.
        mViewModel.getBindPhoneResult().observe(this, result -> {
            mProgress.dismiss();
            if (result == null) {
                return;
            }
            if (!result.isSuccess()) {
                SnackBarUtil.showShort(mBinding.etEmail, result.getMsg());
            }
        });
        mViewModel.getModifyDataResult().observe(this, result -> {
            mProgress.dismiss();
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                // On success, the activity finishes only after the user confirms the dialog.
                DialogUtil.showConfirmDialog(this, getString(R.string.tip), "资料修改成功")
                        .onPositive(((dialog, which) -> finish()))
                        .show();
            } else {
                SnackBarUtil.showShort(mBinding.etEmail, result.getMsg());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
