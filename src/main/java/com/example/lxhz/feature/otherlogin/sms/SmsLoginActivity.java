/*
 * Hosts the two-step SMS login. It adds the phone verification fragment without a back stack
 * entry. When that fragment reports success through SmsLoginHandler, the code entry fragment is
 * added on top under the back stack name "login". Back and Up share one path: with an empty back
 * stack they return to LoginActivity, and otherwise they pop back to phone verification.
 */
package com.example.lxhz.feature.otherlogin.sms;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivitySmsLoginBinding;
import com.example.lxhz.feature.login.LoginActivity;
import com.example.lxhz.util.SnackBarUtil;

public class SmsLoginActivity extends BaseActivity implements SmsLoginHandler{

    private ActivitySmsLoginBinding mBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sms_login);
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // After a recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            initView();
        }
    }

    private void initView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container,GetVerifyCodeFragment.newInstance());
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so it follows the same back stack rule.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A count of 0 means only the first fragment is showing, since it was added without
        // addToBackStack.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void phoneVerifyComplete(String phone) {
        SnackBarUtil.showShort(mBinding.toolbar,"短信验证码已发送!");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added, not replaced, into the same container. The first fragment stays
        // underneath and shows again when this entry is popped.
        fragmentTransaction.add(R.id.container,SmsLoginFragment.newInstance(phone));
        fragmentTransaction.addToBackStack("login");
        fragmentTransaction.commit();
    }
}
