/*
 * Shows the splash layout and, one second after each resume, reads a saved user name and the value
 * under key "p", then either opens LoginActivity or logs in through LoginViewModel. Login success
 * opens MainActivity. A failed login, a request error or a code-verification request opens
 * LoginActivity instead, and every route finishes the splash. The delay subscription is created in
 * onResume and cancelled in onPause and onDestroy.
 */
package com.example.lxhz.feature.splash;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.feature.index.MainActivity;
import com.example.lxhz.feature.login.LoginActivity;
import com.example.lxhz.feature.login.LoginViewModel;
import com.example.lxhz.util.sp.SecuritySharedPreference;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    private LoginViewModel mLoginViewModel;

    private Subscription mLoginSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Registered once in onCreate, so a request error from any login attempt sends the user to
        // the login screen.
        mLoginViewModel.getRequestError().observe(this, requestError -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A one-second delay runs on every resume; onPause cancels a countdown that has not
        // finished, so only one init() runs.
        mLoginSubscribe = Observable.just(0)
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> init());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops a pending init() from navigating after the screen has been left.
        // This assumes onResume ran first and set the subscription.
        mLoginSubscribe.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginSubscribe != null) {
            mLoginSubscribe.unsubscribe();
        }
    }

    private void init() {
        SecuritySharedPreference preference = new SecuritySharedPreference(this);
        String userName = preference.getString("user_name", "");
        String password = preference.getString("p", "");
        // Both values are needed: if either is missing or empty, the saved-login path is skipped.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            mLoginViewModel.login(userName, password);
            // These observers are attached after login() is called. A LiveData observer still gets
            // the latest value once it is active, so a fast result is not lost.
            mLoginViewModel.getLoginResult().observe(this, loginResult -> {
                if (loginResult.isLogin()) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            });
            // A verification-code prompt cannot be handled here, so the login screen takes over.
            mLoginViewModel.getCodeVerifyOperate().observe(this, codeVerifyOperate -> {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            });
        }
    }
}
