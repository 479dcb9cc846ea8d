/*
 * Hosts the three-page main screen and turns MainViewModel's LiveData into UI. Each observer
 * registered in initObserver maps one result to a snackbar, a dialog or a binding update: request
 * errors, login state, user profile, server version, report result and VIP result. Bottom icons
 * and pager swipes both go through toggleNav, which keeps the page and the highlighted icon in
 * sync. Updates run checkUpdate, then the version observer, showUpdateDialog, downloadFile and
 * showInstallDialog, with a signature check before installing. RxBus events refresh the user or
 * log out, and a Handler delays the first automatic update check and resets the
 * double-back-to-exit timer.
 */
package com.example.lxhz.feature.index;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.adapter.MainPagerAdapter;
import com.example.lxhz.bean.User;
import com.example.lxhz.bean.event.ExpandResult;
import com.example.lxhz.bean.event.LogoutEvent;
import com.example.lxhz.bean.event.UserInfoUpdateEvent;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.common.IndexPageListener;
import com.example.lxhz.databinding.ActivityMainBinding;
import com.example.lxhz.feature.login.LoginActivity;
import com.example.lxhz.feature.scan.QRCodeScanActivity;
import com.example.lxhz.feature.usercenter.buy.BuyPointActivity;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.FileUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;

/*
 * 程序主界面
 *
 * */
public class MainActivity extends BaseActivity implements MainModelHandler {

    private ActivityMainBinding mBinding;
    private MainViewModel mViewModel;
    // 上一次返回的时间戳, 用于处理 back 事件
    private long mLastTime;
    // 检查更新, 重置时间戳
    private static final int WHAT_CHECK_UPDATE = 1;
    private static final int WHAT_BACK_RESET = 2;
    // 检查更新方式
    private boolean isAutoCheckUpdate = false;

    /**
     * Created during field initialization, so it runs on the activity's main thread. Messages are
     * only ever sent with delays, from onCreate and onBackPressed. Returning false passes the
     * message on to Handler's own handleMessage, which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CHECK_UPDATE:
                    // Goes through autoCheckUpdate so that an up-to-date result stays silent.
                    autoCheckUpdate();
                    break;
                case WHAT_BACK_RESET:
                    // 重置时间
                    mLastTime = 0;
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below only
        // receive events while the activity exists.
        RxBus.get().register(this);
        initView();
        // Creates mViewModel, so provideViewModel returns null until this has run.
        initObserver();
        // The first automatic update check arrives 10000 ms (10 seconds) after creation, delivered
        // through mHandler as WHAT_CHECK_UPDATE.
        mHandler.sendEmptyMessageDelayed(WHAT_CHECK_UPDATE, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with addObserver in initObserver, so this activity stops driving the view model's
        // ON_RESUME and ON_PAUSE hooks.
        getLifecycle().removeObserver(mViewModel);
        RxBus.get().unregister(this);
        mHandler.removeMessages(WHAT_CHECK_UPDATE);
    }

    private void initObserver() {
        // ViewModelProviders keeps the same MainViewModel across configuration changes. Adding it
        // as a lifecycle observer makes its onResume start user polling and its onPause cancel its
        // subscriptions.
        mViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        getLifecycle().addObserver(mViewModel);

        // 请求失败
        mViewModel.getRequestError().observe(this, requestError -> {
            // OTHER_ERROR shows the message carried by the error. Server and network errors show
            // the fixed text taken from the error type itself.
            if (requestError != null) {
                switch (requestError.getError()) {
                    case OTHER_ERROR:
                        SnackBarUtil.showShort(mBinding.tvName, requestError.getMsg());
                        break;
                    case SERVER_ERROR:
                    case NET_WORK_ERROR:
                        SnackBarUtil.showShort(mBinding.tvName, requestError.getError().getError());
                        break;
                }
            }
        });
        // 未登录
        mViewModel.getIsLogin().observe(this, isLogin -> {
            // Only an explicit false opens the dialog, and null is ignored. The dialog's single
            // button goes to the login screen and closes this activity.
            if (Boolean.FALSE.equals(isLogin)) {
                new MaterialDialog.Builder(this)
                        .title(R.string.tip)
                        .content(R.string.user_login_other_place)
                        .negativeText(R.string.confirm)
                        .onNegative((materialDialog, dialogAction) -> finishAndLogin())
                        .show();
            }
        });
        // 登陆成功获取用户信息
        mViewModel.getLoginUser().observe(this, user -> {
            if (user != null) {
                mBinding.setUser(user);
                String nickname = user.getNickname();
                // 显示用户信息
                if (TextUtils.isEmpty(nickname) || nickname.length() == 32) {
                    mBinding.setName(getString(R.string.nickname_empty));
                } else {
                    mBinding.setName(nickname);
                }
            }
        });
        // 版本信息, 检查版本更新
        mViewModel.getVersionCode().observe(this, serverVersion -> {
            // Compared as plain strings with the installed versionName, so any mismatch offers the
            // update. getVersion() returns null when its lookup fails, and that also counts as a
            // mismatch. An empty server version names no new version.
            if (!TextUtils.isEmpty(serverVersion) && !TextUtils.equals(serverVersion, getVersion())) {
                showUpdateDialog();
            } else {
                // 手动检查更新时才提示
                if (!isAutoCheckUpdate) {
                    SnackBarUtil.showShort(mBinding.tvName, R.string.hint_neweast_version);
                }
            }
        });
        // 举报
        mViewModel.getReportResult().observe(this, reportResult -> {
            // Only a true result shows the confirmation dialog; false and null do nothing here.
            if (Boolean.TRUE.equals(reportResult)) {
                DialogUtil.showConfirmCancelDialog(this, R.string.wei_gui_ju_bao, R.string.report_response).show();
            }
        });
        // 开通VIP结果
        mViewModel.getBecomeVipResult().observe(this, becomeVipResult -> {
            if (becomeVipResult != null) {
                // On failure the result's message is shown with a recharge action that opens
                // BuyPointActivity.
                if (becomeVipResult.isSuccess()) {
                    SnackBarUtil.showShort(mBinding.tvName, R.string.become_vip_complete);
                } else {
                    // 跳转充值
                    SnackBarUtil.showLongWithAction(mBinding.tvName, becomeVipResult.getMsg(),
                            getString(R.string.recharge), (View v) -> {
                                Bundle bundle = new Bundle();
                                // The user is read when the action is clicked, so the id sent
                                // under "user_id" comes from the latest polled profile. Without a
                                // user or an id the extras bundle stays empty.
                                User user = mViewModel.getLoginUser().getValue();
                                if (user != null) {
                                    String userid = user.getUserid();
                                    if (!TextUtils.isEmpty(userid)) {
                                        // 传递用户id
                                        bundle.putString("user_id", userid);
                                    }
                                }
                                Intent intent = new Intent(MainActivity.this, BuyPointActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            });

                }
            }
        });
    }

    // 未登录状态直接跳转登录页面
    private void finishAndLogin() {
        // finish() removes this screen, so pressing back on the login screen does not return to
        // it.
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    private void initView() {
        // 首页, 在线查询
        mBinding.pagerMain.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Swipes reach toggleNav through onPageSelected, so the icons follow the page whether it
        // changed by swipe or by tap.
        mBinding.pagerMain.addOnPageChangeListener(new IndexPageListener() {
            @Override
            public void onPageSelected(int position) {
                toggleNav(position);
            }
        });
        // 扫描
        mBinding.ivScan.setOnClickListener((View v) -> {
            // Camera permission is requested on every tap. A denial and a failed request both show
            // the same hint.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request("android.permission.CAMERA")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isGranted -> {
                        if (Boolean.TRUE.equals(isGranted)) {
                            startActivity(new Intent(MainActivity.this, QRCodeScanActivity.class));
                        } else {
                            SnackBarUtil.showShort(mBinding.tvName, R.string.hint_no_permission_camera);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        SnackBarUtil.showShort(mBinding.tvName, R.string.hint_no_permission_camera);
                    });
        });
        // 在线查询
        mBinding.ivNavHome.setOnClickListener((View v) -> toggleNav(0));
        // 用户中心
        mBinding.ivNavUserCenter.setOnClickListener((View v) -> toggleNav(1));
        // 程序设置
        mBinding.ivNavSetting.setOnClickListener((View v) -> toggleNav(2));
    }

    /**
     * 切换底部菜单栏
     */
    private void toggleNav(int position) {
        // setCurrentItem fires onPageSelected, which calls toggleNav again with the same position.
        // The equality check then skips setCurrentItem, so the recursion stops after one round.
        int currentItem = mBinding.pagerMain.getCurrentItem();
        if (currentItem != position) {
            mBinding.pagerMain.setCurrentItem(position);
        }
        // Each position gives exactly one icon its _p selector. A position outside 0 to 2 changes
        // the page but leaves the icons unchanged.
        switch (position) {
            case 0:
                mBinding.ivNavHome.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_home_p));
                mBinding.ivNavUserCenter.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_user));
                mBinding.ivNavSetting.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_setting));
                break;
            case 1:
                mBinding.ivNavHome.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_home));
                mBinding.ivNavUserCenter.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_user_p));
                mBinding.ivNavSetting.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_setting));
                break;
            case 2:
                mBinding.ivNavHome.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_home));
                mBinding.ivNavUserCenter.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_user));
                mBinding.ivNavSetting.setImageDrawable(getResources().getDrawable(R.drawable.selector_nav_setting_p));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: the first press at t=10000 ms with mLastTime at 0 gives a gap over 3000, so the
        // hint shows and mLastTime becomes 10000. A second press at 11500 gives 1500 and exits.
        // The delayed WHAT_BACK_RESET puts mLastTime back to 0, so a press after the hint has
        // expired starts over.
        if (currentTime - mLastTime > 3000) {
            SnackBarUtil.showShort(mBinding.tvName, "再按一次退出程序!");
            mLastTime = currentTime;
            mHandler.sendEmptyMessageDelayed(WHAT_BACK_RESET, 3000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public MainViewModel provideViewModel() {
        // Null until initObserver has run in onCreate.
        return mViewModel;
    }

    /**
     * 	发现新版本, 提示下载更新
     */
    public void showUpdateDialog() {
        // The version result can arrive after the activity is gone, so no dialog is shown once it
        // is destroyed.
        if (isDestroyed()) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        // Storage permission is required before the download is offered, because the package is
        // written to a file. A failed request is dropped without any message.
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(isGranted -> {
                    // 该权限确定获取
                    if (Boolean.TRUE.equals(isGranted)) {
                        DialogUtil.showConfirmCancelDialog(this, R.string.tip, R.string.new_version_can_update)
                                .onPositive((dialog, which) -> downloadFile())
                                .show();
                    } else {
                        SnackBarUtil.showShort(mBinding.tvName, "无文件读写权限!");
                    }
                }, throwable -> {
                });
    }

    /**
     * 下载更新包
     */
    private void downloadFile() {
        File fileDir = FileUtil.getUpdateDir();
        String fileName = "lixianhezi.apk";
        File apkFile = new File(fileDir, fileName);
        // 存在删除重下
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // A determinate progress bar starting with a max of 100, which the real byte total
        // replaces once progress arrives. Dismissing the dialog by any route cancels requests
        // tagged "file".
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.download_update)
                .content("版本: " + getVersion())
                .progress(false, 100, true)
                .dismissListener(dialog -> {
                    // 取消下载
                    OkGo.getInstance().cancelTag("file");
                });
        // The download starts only after the dialog is shown, so the callbacks always have a
        // progressDialog to update and dismiss.
        builder.showListener(dialogInterface -> {
            MaterialDialog progressDialog = (MaterialDialog) dialogInterface;
            // 下载新版本客户端
            mViewModel.downloadApk(new FileCallback(fileDir.getAbsolutePath(),
                    fileName) {
                @Override
                public void onSuccess(File file, Call call, Response response) {
                    // The progress dialog closes before the install prompt appears, so the two
                    // dialogs never stack.
                    progressDialog.dismiss();
                    // 要在下载完成后关闭提示窗口, 并提醒用户进行安装
                    showInstallDialog(file);
                }

                @Override
                public void downloadProgress(long currentSize, long totalSize,
                                             float progress, long networkSpeed) {
                    // Sizes are cast to int because the dialog's progress and max are ints. Both
                    // values are set again on every progress callback.
                    progressDialog.setMaxProgress((int) totalSize);
                    progressDialog.setProgress((int) currentSize);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    e.printStackTrace();
                    // On error the dialog closes and a failure snackbar is shown. The partial file
                    // stays in place until the next download deletes it.
                    progressDialog.dismiss();
                    SnackBarUtil.showLong(mBinding.ivAvatar, getString(R.string.download_failure));
                }
            });
        }).show();
    }

    // 显示程序安装提示框
    private void showInstallDialog(File apkFile) {
        // The download can finish after the activity is destroyed, and then no prompt is shown.
        if (isDestroyed()) {
            return;
        }
        DialogUtil.showConfirmDialog(this, "安装更新","更新包下载完成,请点击确认进行安装")
                .onPositive((dialog, which) -> {
                    // Installation goes ahead only when the package matches this app's package
                    // name and signing. Otherwise the file is deleted and the user sees a download
                    // failure.
                    if (isSignedAsThisApp(apkFile)) {
                        FileUtil.installApk(MainActivity.this, apkFile);
                    } else {
                        apkFile.delete();
                        SnackBarUtil.showLong(mBinding.ivAvatar, getString(R.string.download_failure));
                    }
                })
                .show();
    }

    // 校验更新包与当前程序的包名及签名一致
    private boolean isSignedAsThisApp(File apkFile) {
        try {
            PackageManager manager = getPackageManager();
            // getPackageArchiveInfo reads the downloaded file itself. A null result, as for an
            // unparsable file, is treated as a mismatch.
            PackageInfo archive = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            Signature[] archiveSignatures = archive.signatures;
            // Arrays.equals compares the two signature arrays element by element and in order, so
            // a package with no signatures or a different set is rejected. Any exception also
            // yields false.
            return archiveSignatures != null && archiveSignatures.length > 0
                    && Arrays.equals(archiveSignatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前版本
     *
     * @return 版本名
     */
    @Override
    public String getVersion() {
        // Stays null when the package lookup throws, and the version observer then treats any
        // server version as new.
        String versionName = null;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 举报
    @Override
    public void doReport(String link) {
        // The outcome arrives later through getReportResult.
        mViewModel.report(link);
    }

    // 检查版本更新, 手动检查
    @Override
    public void manualCheckUpdate() {
        // false makes the version observer show the "newest version" hint when no update exists.
        isAutoCheckUpdate = false;
        mViewModel.checkUpdate();
    }

    // 检查版本更新, 自动检查
    @Override
    public void autoCheckUpdate() {
        // true keeps an up-to-date result silent. The delayed WHAT_CHECK_UPDATE message calls
        // this.
        isAutoCheckUpdate = true;
        mViewModel.checkUpdate();
    }

    // 扩容后刷新用户信息
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onSizeExpand(ExpandResult event) {
        // Refetches the profile through init, so loginUser and the bound name show the changed
        // data.
        mViewModel.init();
    }

    // 登出
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onLogoutEvent(LogoutEvent event) {
        // Signs out of the Tencent SDK session, clears the stored user entry, then goes to the
        // login screen. MainViewModel.logout posts this event after the server confirms.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        tencent.logout(this);
        mViewModel.clearUserInfo(this);
        finishAndLogin();
    }

    // 更新用户信息
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUserInfoUpdate(UserInfoUpdateEvent event) {
        // Same refresh as onSizeExpand, triggered by profile changes made elsewhere.
        mViewModel.init();
    }
}
