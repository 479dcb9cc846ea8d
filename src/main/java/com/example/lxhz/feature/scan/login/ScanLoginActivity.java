/*
 * Shows the QR-login confirmation screen for a link scanned by QRCodeScanActivity. onCreate binds
 * the layout, wires the buttons, creates ScanLoginViewModel and subscribes to its LiveData, then
 * shows the loading state and sends the scanned URL to checkToken. A non-empty token switches the
 * status view to its content. There, the login button sends the saved user name and p value to
 * qrLogin. A true login result shows a success dialog that leaves the screen. Known request errors
 * are shown as snackbars, and a network error also switches to the no-network state, whose retry
 * calls checkToken again.
 */
package com.example.lxhz.feature.scan.login;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityScanLoginBinding;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.util.sp.SecuritySharedPreference;
import com.example.lxhz.widgets.MultipleStatusView;

public class ScanLoginActivity extends BaseActivity {
    private ActivityScanLoginBinding mBinding;
    private ScanLoginViewModel mViewModel;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_scan_login);
        initView();
        initObserver();
        mBinding.multipleStatusView.showLoading();
        // checkToken must run after initObserver, since that is where mViewModel is assigned and
        // the observers are attached.
        checkToken();
    }
    
    private void initView() {
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        MultipleStatusView multipleStatusView = mBinding.multipleStatusView;
        Button btnLogin = multipleStatusView.findViewById(R.id.btn_login);
        if (btnLogin != null) {
            // The listener reads mViewModel only when clicked, so initView running before
            // initObserver assigns it causes no null access.
            btnLogin.setOnClickListener(view -> {
                SecuritySharedPreference preference = new SecuritySharedPreference(ScanLoginActivity.this);
                // Both values come from SecuritySharedPreference with an empty-string default, so
                // a missing entry is sent to qrLogin as empty text.
                String username = preference.getString("user_name", "");
                String p = preference.getString("p", "");
                mViewModel.qrLogin(username, p);
            });
        }
        Button btnCancel = multipleStatusView.findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(view -> onBackPressed());
        }
        
        mBinding.multipleStatusView.setOnRetryClickListener(v -> checkToken());
    }
    
    
    private void checkToken() {
        // The URL is the scan_login_url extra set by QRCodeScanActivity; it is read on each call,
        // so a retry resends the same link.
        String url = getIntent().getStringExtra("scan_login_url");
        mViewModel.checkToken(url);
    }
    
    
    private void initObserver() {
        mViewModel = ViewModelProviders.of(this).get(ScanLoginViewModel.class);
        mViewModel.getRequestError().observe(this, result -> {
            if (result != null) {
                switch (result.getError()) {
                    case OTHER_ERROR:
                        String msg = result.getMsg();
                        SnackBarUtil.showShort(mBinding.toolbar, msg);
                        break;
                    case NET_WORK_ERROR:
                        // For network and server errors the message comes from the error enum
                        // itself rather than from the result.
                        SnackBarUtil.showShort(mBinding.toolbar, result.getError().getError());
                        mBinding.multipleStatusView.showNoNetwork();
                        break;
                    case SERVER_ERROR:
                        SnackBarUtil.showShort(mBinding.toolbar, result.getError().getError());
                        break;
                    default:
                        break;
                }
            }
        });
        
        mViewModel.getToken().observe(this, token -> {
            // An empty or null token leaves the loading view in place.
            if (!TextUtils.isEmpty(token)) {
                mBinding.multipleStatusView.showContent();
            }
        });
        mViewModel.getLogin().observe(this, loggedIn -> {
            if (Boolean.TRUE.equals(loggedIn)) {
                new MaterialDialog.Builder(ScanLoginActivity.this)
                        .title(R.string.qrcode_login)
                        .content("登陆成功")
                        .dismissListener(dialogInterface -> {
                            onBackPressed();
                        })
                        .positiveText(R.string.confirm)
                        .onPositive((materialDialog, dialogAction) -> {
                            onBackPressed();
                        })
                        .show();
            }
        });
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
