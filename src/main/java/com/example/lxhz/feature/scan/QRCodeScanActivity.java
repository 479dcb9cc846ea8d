/*
 * Scans QR codes with the camera and hands a QR-login link to ScanLoginActivity. onCreate binds
 * the layout, sets up the toolbar and the reader view, and asks for the camera permission. If that
 * is refused, it shows a dialog whose only action is to exit. onResume asks again and starts the
 * preview only once the permission is granted, and onPause stops the camera. Each decode reported
 * to onQRCodeRead moves the point overlay. A content string that starts with the QR-login prefix
 * stops the camera, passes the whole string on as the scan_login_url extra and finishes this
 * screen.
 */
package com.example.lxhz.feature.scan;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.example.lxhz.api.Api;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityQrcodeScanBinding;
import com.example.lxhz.feature.scan.login.ScanLoginActivity;
import com.example.lxhz.util.SnackBarUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.android.schedulers.AndroidSchedulers;

public class QRCodeScanActivity extends BaseActivity implements QRCodeReaderView.OnQRCodeReadListener {
    private ActivityQrcodeScanBinding mBinding;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_qrcode_scan);
        initActionBar();
        initQrcode();
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isGranted -> {
                    // Comparing with Boolean.FALSE means a null result does not open the dialog;
                    // only an explicit refusal does.
                    if (Boolean.FALSE.equals(isGranted)) {
                        new MaterialDialog.Builder(QRCodeScanActivity.this)
                                .title("无权限")
                                .content(R.string.hint_no_permission_camera)
                                .positiveText(R.string.exit)
                                .onPositive((materialDialog, dialogAction) -> {
                                    onBackPressed();
                                }).show();
                    }
                }, throwable -> {
                    SnackBarUtil.showShort(mBinding.toolbar, R.string.hint_no_permission_camera);
                });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The permission is requested again on every resume, so coming back from the system
        // settings with the camera now allowed starts the preview without recreating the activity.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isGranted -> {
                    if (Boolean.TRUE.equals(isGranted)) {
                        startPreview();
                    } else {
                        SnackBarUtil.showShort(mBinding.toolbar, R.string.hint_no_permission_camera);
                    }
                }, throwable -> {
                    SnackBarUtil.showShort(mBinding.toolbar, R.string.hint_no_permission_camera);
                });
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mBinding.qrdecoderview.stopCamera();
        } catch (Exception e) {
        
        }
    }
    
    /**
     * 开始预览
     */
    private void startPreview() {
        // If the camera cannot be opened, a long snackbar offers an exit action that calls
        // onBackPressed.
        try {
            mBinding.qrdecoderview.startCamera();
        } catch (Exception e) {
            SnackBarUtil.showLongWithAction
                    (mBinding.toolbar, "摄像头预览异常", getString(R.string.exit)
                            , view -> onBackPressed());
        }
    }
    
    /**
     * 二维码初始化
     */
    private void initQrcode() {
        mBinding.qrdecoderview.setQRDecodingEnabled(true);
        mBinding.qrdecoderview.setTorchEnabled(true);
        mBinding.qrdecoderview.setOnQRCodeReadListener(this);
        // The camera callback shows the same exit-only dialog as a refused permission, this time
        // pointing the user to the system permission settings.
        mBinding.qrdecoderview.setCameraCallback(() -> {
            new MaterialDialog.Builder(QRCodeScanActivity.this)
                    .title("无权限")
                    .content("相机权限获取失败,请到系统权限管理页面,给予<离线盒子>相机权限")
                    .positiveText(R.string.exit)
                    .onPositive((materialDialog, dialogAction) -> {
                        onBackPressed();
                    }).show();
        });
    }
    
    /**
     * 初始化toolbar
     */
    private void initActionBar() {
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * A scanned code must start with this prefix to count as a QR-login link; the token follows it
     * in the scanned text.
     */
    private static final String qrcode_url = Api.ANDROID_API + "?op=qrlogin&action=init&token=";
    
    @Override
    public void onQRCodeRead(String content, PointF[] points) {
        // The overlay is updated for every decoded code, including codes that are then ignored.
        mBinding.pointsOverlayView.setPoints(points);
        
        // Codes that are empty or lack the prefix are skipped and scanning goes on. For a match,
        // the camera is stopped before the login screen opens, and finish removes this screen so
        // going back from login does not return to the scanner.
        if (!TextUtils.isEmpty(content) && content.startsWith(qrcode_url)) {
            mBinding.qrdecoderview.stopCamera();
            Bundle bundle = new Bundle();
            bundle.putString("scan_login_url", content);
            Intent intent = new Intent(this, ScanLoginActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }
}
