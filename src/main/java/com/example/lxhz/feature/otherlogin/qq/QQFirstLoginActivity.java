/*
 * Lets a user who signed in through QQ for the first time set a password, then passes the returned
 * account name and password to the login screen. The register button checks the password and the
 * "unionid" intent extra, then calls the view model. Two LiveData observers react to the outcome:
 * one shows request errors on the password field, and the other opens LoginActivity with the
 * credentials and closes this screen. The view model is assigned in initObserver, which runs after
 * initView, but the click handler only reads it when the button is tapped.
 */
package com.example.lxhz.feature.otherlogin.qq;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityFirstLoginQqBinding;
import com.example.lxhz.feature.login.LoginActivity;

public class QQFirstLoginActivity extends BaseActivity{

    private ActivityFirstLoginQqBinding mBinding;
    private QQLoginViewModel mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_first_login_qq);
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.qq_first_login);
        }
        initView();
        initObserver();
    }

    /**
     * The checks run in order. An empty password shows the not-null error, and fewer than 6
     * characters shows the length error. Only after both pass is the unionid read; if that extra
     * is missing or empty, no request is sent and nothing is shown.
     */
    private void initView() {
        mBinding.btnCompleteRegister.setOnClickListener(view -> {
            String password = mBinding.getPassword();
            if (!TextUtils.isEmpty(password)) {
                if (password.length() < 6) {
                    mBinding.etPassword.setError("密码不能少于6位");
                } else {
                    String unionid = getIntent().getStringExtra("unionid");
                    if (!TextUtils.isEmpty(unionid)) {
                        mViewModel.register(unionid, password);
                    }
                }
            } else {
                mBinding.etPassword.setError(getString(R.string.password_not_null));
            }
        });
    }

    private void initObserver() {
        mViewModel = ViewModelProviders.of(this).get(QQLoginViewModel.class);
        mViewModel.getRequestError().observe(this, requestError -> {
            if (requestError != null) {
                switch (requestError.getError()) {
                    case NET_WORK_ERROR:
                        mBinding.etPassword.setError(getString(R.string.no_network_view_hint));
                        break;
                    case SERVER_ERROR:
                        mBinding.etPassword.setError(getString(R.string.server_error));
                        break;
                    case OTHER_ERROR:
                        mBinding.etPassword.setError(requestError.getMsg());
                        break;
                }
            }
        });
        mViewModel.getBindInfo().observe(this, result -> {
            if (result != null && result.isOk()) {
                // The info has the form "name,password". The limit of 2 keeps any later commas
                // inside the password, so "a,b,c" gives the name "a" and the password "b,c". If
                // there are not exactly two parts, nothing happens.
                String[] split = result.getInfo().split(",", 2);
                if (split.length == 2) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("user_name",split[0]);
                    intent.putExtra("password",split[1]);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens LoginActivity and finishes this screen instead of taking the default handling.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
