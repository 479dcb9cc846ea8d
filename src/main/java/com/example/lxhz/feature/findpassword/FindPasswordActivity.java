package com.example.lxhz.feature.findpassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.lxhz.api.Api;
import com.example.lxhz.common.BaseActivity;

/**
 * Finding a lost password: the backend's find-password page, where an SMS code to the account's
 * phone lets the user set a new password.
 */
public class FindPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("忘记密码");
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Api.USER_API + "?op=findpassword");
        setContentView(webView);
    }
}
