/*
 * Lets the user change either the login password or the security code; the "modify_password"
 * intent extra picks the mode. onCreate binds the layout, gets the view model, sets the toolbar
 * title and field hints for that mode, then subscribes to the view model's three LiveData streams.
 * The save button reads both fields and passes them to the view model. Results come back only
 * through LiveData: errors and a changed security code show a snackbar, and a changed password
 * shows a dialog whose dismissal posts a logout event and closes the screen.
 */
package com.example.lxhz.feature.usercenter.modify.password;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.example.lxhz.R;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityModifyPasswordBinding;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.KeyboardUtils;
import com.example.lxhz.util.SnackBarUtil;
import com.hwangjr.rxbus.RxBus;

/**
 * 修改密码/修改安全码
 */
public class ModifyPasswordActivity extends BaseActivity {

    private ActivityModifyPasswordBinding mBinding;
    private ModifyPasswordViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initActionBar, initView and initObserver run, because all
        // three read the toolbar or the text fields from it.
        mBinding =
              DataBindingUtil.setContentView(this, R.layout.activity_modify_password);
        mViewModel = ViewModelProviders.of(this).get(ModifyPasswordViewModel.class);
        // If the extra is missing, the default true puts the screen in password mode.
        boolean isModifyPassword = getIntent().getBooleanExtra("modify_password", true);
        initActionBar(isModifyPassword);
        initView(isModifyPassword);
        // Observers are registered last, because their callbacks use mBinding.toolbar as the
        // snackbar anchor.
        initObserver();
    }

    private void initObserver() {
        // A null error is ignored. OTHER_ERROR shows the message carried with the error, while
        // SERVER_ERROR and NET_WORK_ERROR show the text held by the error enum itself.
        mViewModel.getRequestError().observe(this, requestError -> {
            if (requestError != null) {
                switch (requestError.getError()) {
                    case OTHER_ERROR:
                        SnackBarUtil.showShort(mBinding.toolbar, requestError.getMsg());
                        break;
                    case SERVER_ERROR:
                    case NET_WORK_ERROR:
                        SnackBarUtil.showShort(mBinding.toolbar, requestError.getError().getError());
                        break;
                }
            }
        });
        mViewModel.getUpdateSecurityCodeResult().observe(this, isUpdated -> {
            // Boolean.TRUE.equals makes a null value count as not updated, with no unboxing
            // exception.
            if (Boolean.TRUE.equals(isUpdated)) {
                SnackBarUtil.showShort(mBinding.toolbar, R.string.security_modify_complete);
            }
        });
        mViewModel.getModifyPasswordResult().observe(this, isModified -> {
            if (Boolean.TRUE.equals(isModified)) {
                // The logout and finish happen only when the dialog is dismissed, not when it is
                // shown.
                DialogUtil.showConfirmDialog(this,
                      getString(R.string.password_modify_complete),
                      getString(R.string.hint_modify_complete_login))
                      .dismissListener(dialogInterface -> finishAndLogin())
                      .show();
            }
        });
    }

    private void finishAndLogin() {
        // Posts a logout event on RxBus for whatever subscribers handle it, then closes this
        // screen.
        RxBus.get().post(new RxEventHandler.Builder().buildLogoutEvent());
        finish();
    }

    //初始化视图
    private void initView(boolean isModifyPassword) {
        // The two fields are reused in both modes; only their hints change.
        if (!isModifyPassword) {
            mBinding.setHint1(getString(R.string.old_security_code));
            mBinding.setHint2(getString(R.string.new_security_code));
        } else {
            mBinding.setHint1(getString(R.string.old_password));
            mBinding.setHint2(getString(R.string.new_password));
        }
        mBinding.btnSave.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(this);
            String text1 = mBinding.etText1.getText().toString();
            String text2 = mBinding.etText2.getText().toString();
            // Only the second (new value) field is checked for emptiness. The first field is sent
            // as typed, even when empty.
            if (TextUtils.isEmpty(text2)) {
                if (isModifyPassword) {
                    SnackBarUtil.showShort(mBinding.toolbar, R.string.password_not_null);
                } else {
                    SnackBarUtil.showShort(mBinding.toolbar, "安全码不能为空");
                }
            } else {
                // The mode captured in onCreate decides which request is sent, so the same two
                // fields feed either call.
                if (isModifyPassword) {
                    mViewModel.modifyPassword(text1, text2);
                } else {
                    mViewModel.modifySecurityCode(text1, text2);
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void initActionBar(boolean isModifyPassword) {
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it.
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (isModifyPassword) {
                actionBar.setTitle(R.string.modify_password);
            } else {
                actionBar.setTitle(R.string.modify_safety_code);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button instead of navigating to a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
