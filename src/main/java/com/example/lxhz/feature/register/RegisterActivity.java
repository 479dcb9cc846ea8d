/*
 * Hosts the two registration steps in one container and owns the view model they share. onCreate
 * adds the first step, GetVerifyCodeFragment, only on a fresh start. When phoneVerifyComplete is
 * called with the verified phone, the container's fragment is replaced by RegisterFragment for
 * that number. The toolbar's up arrow finishes the activity.
 */
package com.example.lxhz.feature.register;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityRegisterBinding;

/**
 * Registration by phone: the captcha and phone step first, then the SMS code and password step.
 */
public class RegisterActivity extends BaseActivity implements RegisterHandler {

    private ActivityRegisterBinding mBinding;
    private RegisterViewModel mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        // Scoped to this activity, so the same RegisterViewModel instance is kept across
        // configuration changes and is handed to anything that asks through provideViewModel.
        mViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("注册账号");
        }
        // After a recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, GetVerifyCodeFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Part of RegisterHandler: hands out the activity-scoped model rather than letting each caller
     * create its own.
     */
    @Override
    public RegisterViewModel provideViewModel() {
        return mViewModel;
    }

    @Override
    public void phoneVerifyComplete(String phone) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The transaction is not added to the back stack, so Back from the second step leaves the
        // activity instead of returning to the phone step.
        fragmentTransaction.replace(R.id.container, RegisterFragment.newInstance(phone));
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
