/*
 * Collects a password for a WeChat account that has no linked user yet and registers it through
 * WeChatLoginViewModel, using the "unionid" extra from the starting intent. The click handler
 * checks the password locally and calls register. Results come back only through the view model's
 * LiveData. A failure is shown as an error on the password field, and a successful bind opens
 * LoginActivity with the returned user name and password before this screen finishes.
 */
package com.example.lxhz.feature.otherlogin.wechat;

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
import com.example.lxhz.databinding.ActivityFirstLoginWechatBinding;
import com.example.lxhz.feature.login.LoginActivity;

public class WeChatFirstLoginActivity extends BaseActivity{

    private ActivityFirstLoginWechatBinding mBinding;
    private WeChatLoginViewModel mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_first_login_wechat);
        setSupportActionBar(mBinding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.wechat_first_login);
        }
        // The click listener set here reads mViewModel only when it is clicked, so it works even
        // though initObserver assigns that field afterwards.
        initView();
        initObserver();
    }

    private void initView(){
        mBinding.btnCompleteRegister.setOnClickListener(v -> {
            String password = mBinding.etPassword.getText().toString();
            // An empty password falls to the else branch with the not-null message. A non-empty
            // one shorter than 6 characters, such as "12345", gets the length error instead.
            if(!TextUtils.isEmpty(password)){
                if(password.length()<6){
                    mBinding.etPassword.setError("密码不能少于6位");
                }else{
                    String unionid = getIntent().getStringExtra("unionid");
                    // Without a unionid extra the click does nothing and shows no error.
                    if(!TextUtils.isEmpty(unionid))mViewModel.register(unionid, password);
                }
            }
            else mBinding.etPassword.setError(getString(R.string.password_not_null));
        });
    }

    private void initObserver(){
        // ViewModelProviders returns the same instance across configuration changes, so a request
        // already in flight still reports to the recreated activity.
        mViewModel = ViewModelProviders.of(this).get(WeChatLoginViewModel.class);
        mViewModel.getRequestError().observe(this,error -> {
            if(error!=null){
                switch (error.getError()){
                    case NET_WORK_ERROR:
                        mBinding.etPassword.setError(getString(R.string.no_network_view_hint));
                        break;
                    case SERVER_ERROR:
                        mBinding.etPassword.setError(getString(R.string.server_error));
                        break;
                    case OTHER_ERROR:
                        // Only OTHER_ERROR carries a message from the server; the other two cases
                        // show fixed strings.
                        mBinding.etPassword.setError(error.getMsg());
                        break;
                }
            }
        });

        mViewModel.getBindInfo().observe(this,info -> {
            if(info!=null && info.isOk()){
                // Results with ok false, such as the unionid-only result from checkWeChatBindInfo,
                // are ignored here. The info is "username,password", and the limit of 2 splits
                // only at the first comma, so "alice,pa,ss" gives "alice" and "pa,ss".
                String[] infos = info.getInfo().split(",", 2);
                if(infos.length==2){
                    Intent intent = new Intent(WeChatFirstLoginActivity.this, LoginActivity.class);
                    intent.putExtra("user_name",infos[0]);
                    intent.putExtra("password",infos[1]);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation starts LoginActivity explicitly and closes this screen rather than
                // relying on a parent activity.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
