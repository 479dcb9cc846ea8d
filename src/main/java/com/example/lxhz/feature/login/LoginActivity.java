/*
 * Runs the login screen: it checks typed credentials and calls LoginViewModel, then reacts to the
 * LiveData the ViewModel publishes. Those results can be a login result, a request error, a QQ
 * bind result, a server version or a captcha demand. The screen also starts SMS, WeChat and QQ
 * sign-in, and QQ results return through the IUiListener callbacks and go back into the ViewModel.
 * mMaterialDialog and the button's progress/enabled state are shared by every flow, and each
 * failure path restores them. An update check is posted ten seconds after creation and can lead to
 * an APK download and install prompt.
 */
package com.example.lxhz.feature.login;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dd.processbutton.iml.ActionProcessButton;
import com.example.lxhz.R;
import com.example.lxhz.api.Api;
import com.example.lxhz.bean.QQLoginResult;
import com.example.lxhz.bean.event.RegisterCompleteEvent;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityLoginBinding;
import com.example.lxhz.dto.CodeVerifyOperate;
import com.example.lxhz.feature.findpassword.FindPasswordActivity;
import com.example.lxhz.feature.index.MainActivity;
import com.example.lxhz.feature.otherlogin.qq.QQFirstLoginActivity;
import com.example.lxhz.feature.otherlogin.sms.SmsLoginActivity;
import com.example.lxhz.feature.register.RegisterActivity;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.FileUtil;
import com.example.lxhz.util.KeyboardUtils;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.util.sp.SecuritySharedPreference;
import com.example.lxhz.widgets.extension.ProgressDialogExtension;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ProgressDialogExtension supplies showProgress, which uses getContexts below. IUiListener makes
 * this activity the receiver of Tencent login callbacks (onComplete, onError, onCancel).
 */
public class LoginActivity extends BaseActivity implements ProgressDialogExtension, IUiListener {
    private ActivityLoginBinding mBinding;
    /**
     * The one progress dialog shared by the WeChat and QQ flows. It is replaced on each launch and
     * dismissed by request errors, QQ bind results, QQ error or cancel, and onDestroy.
     */
    private MaterialDialog mMaterialDialog;
    /**
     * Stays null until the QQ button is first tapped, which is why onDestroy and onComplete check
     * it before use.
     */
    private Tencent mTencent;
    private static final int WHAT_CHECK_UPDATE = 1;
    private LoginViewModel mViewModel;
    /**
     * Only WHAT_CHECK_UPDATE is handled. The callback returns false, so the Handler's own
     * handleMessage still runs after it.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case WHAT_CHECK_UPDATE:
                mViewModel.checkUpdate();
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get()
             .register(this);
        // The binding must exist before initView and initObserver, because both read its views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mViewModel = ViewModelProviders.of(this)
                                       .get(LoginViewModel.class);
        // initView runs first so a saved user name is in place before any auto-login below can
        // overwrite it with the intent's value.
        initView();
        initObserver();

        Intent intent = getIntent();
        String user_name = intent.getStringExtra("user_name");
        String password = intent.getStringExtra("password");
        // Auto-login starts only when both extras are non-empty. It mirrors the button click: it
        // shows busy progress, disables the button and calls the two-argument login.
        if (!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(password)) {
            mBinding.etUserName.setText(user_name);
            mBinding.etPassword.setText(password);
            // With the button in ENDLESS mode, 50 shows a busy state. The button is disabled
            // against repeat taps, and the observers reset it to 0 and enabled on failure.
            mBinding.btnLogin.setProgress(50);
            mBinding.btnLogin.setEnabled(false);
            mViewModel.login(user_name,
                             password);
        }

        // The update check fires ten seconds after creation. onDestroy removes the pending message
        // so it cannot run after the activity is gone.
        mHandler.sendEmptyMessageDelayed(WHAT_CHECK_UPDATE,
                                         10000);
    }

    private void initObserver() {
        // On success, the server's "p" value is passed as loginResult.getMsg() and saved, then the
        // exit animation runs. On failure the message is the server's status text, and the button
        // is reset so the user can retry.
        mViewModel.getLoginResult()
                  .observe(this, loginResult -> {
                      if (loginResult.isLogin()) {
                          saveUserInfo(loginResult.getMsg());
                          gotoMainActivity();
                      } else {
                          SnackBarUtil.showShort(mBinding.btnLogin,
                                                 loginResult.getMsg());
                          mBinding.btnLogin
                              .setEnabled(true);
                          mBinding.btnLogin.setProgress(0);
                      }
                  });
        mViewModel.getRequestError()
                  .observe(this, requestError -> {
                      // Any request error ends a pending QQ or WeChat progress dialog.
                      if (mMaterialDialog != null
                          && mMaterialDialog.isShowing()) {
                          mMaterialDialog
                              .dismiss();
                      }
                      if (requestError != null) {
                          // Server and network errors reset the button. OTHER_ERROR only shows its
                          // message and leaves the button state as it is.
                          switch (requestError.getError()) {
                              case SERVER_ERROR:
                              case NET_WORK_ERROR:
                                  SnackBarUtil
                                      .showShort(mBinding.btnLogin,
                                                 requestError.getError()
                                                             .getError());
                                  mBinding.btnLogin.setProgress(0);
                                  mBinding.btnLogin
                                      .setEnabled(true);
                                  break;
                              case OTHER_ERROR:
                                  SnackBarUtil
                                      .showShort(mBinding.btnLogin,
                                                 requestError.getMsg());
                                  break;
                          }

                      }
                  });
        mViewModel.getQqBindResult()
                  .observe(this, result -> {
                      // A null value is skipped. The dialog is dismissed before either branch,
                      // because both end the QQ wait.
                      if (result != null) {
                          if (mMaterialDialog != null) {
                              mMaterialDialog.dismiss();
                          }
                          if (result.isOk()) {
                              // info is "username,password" as built by checkQQBind. The limit of
                              // 2 keeps commas inside the password, so "alice,pa,ss" splits into
                              // "alice" and "pa,ss". If there is no comma, nothing further
                              // happens.
                              String[] split = result
                                  .getInfo()
                                  .split(",", 2);

                              if (split.length == 2) {
                                  String user_name =
                                      split[0];
                                  String password =
                                      split[1];
                                  mBinding.etUserName
                                      .setText(user_name);
                                  mBinding.etPassword
                                      .setText(password);
                                  mBinding.btnLogin
                                      .setProgress(50);
                                  mBinding.btnLogin
                                      .setEnabled(false);
                                  mViewModel.login(user_name,
                                                   password);
                              }
                          } else {
                              // An unbound account carries its unionid in info. The flow moves to
                              // first-time QQ setup and closes this screen.
                              Intent intent = new Intent(this, QQFirstLoginActivity.class);
                              intent.putExtra("unionid",
                                              result.getInfo());
                              this.startActivity(intent);
                              this.finish();
                          }
                      }
                  });
        mViewModel.getVersionCode()
                  .observe(this, serverVersion -> {
                      // This is a plain string comparison with the local versionName. An empty
                      // server value is ignored, but any other mismatch, including a null local
                      // version, opens the update dialog.
                      if (!TextUtils.isEmpty(serverVersion)
                          && !TextUtils.equals(serverVersion,
                                               getVersion())) {
                          showUpdateDialog();
                      }

                  });
        mViewModel.getCodeVerifyOperate()
                  .observe(this, codeVerifyOperate -> {

                      // Credentials that need a captcha come back here instead of as a login
                      // result. The button is re-enabled before the dialog opens so the screen is
                      // not left in a busy state.
                      if (codeVerifyOperate != null) {
                          mBinding.btnLogin
                              .setEnabled(true);
                          mBinding.btnLogin.setProgress(0);
                          displayVerifyCodeDialog(codeVerifyOperate);
                      }
                  });
    }

    /**
     * Builds a captcha dialog. On confirm, it calls the three-argument login with the credentials
     * saved in codeVerifyOperate's params.
     */
    private void displayVerifyCodeDialog(CodeVerifyOperate codeVerifyOperate) {
        View view = LayoutInflater.from(this)
                                  .inflate(R.layout.layout_input_verify_code,
                                           null);
        ImageView ivCheckView = view.findViewById(R.id.iv_check_view);
        // A random number from 0 to 9999 is passed to the image URL builder, so the image URL
        // usually differs between dialogs and Glide is unlikely to reuse an earlier image.
        String uri =
            Api.generateVerifyPiture(new Random().nextInt(10000));

        Glide.with(this)
             .load(uri)
             .into(ivCheckView);
        // The custom view is given with wrapInScrollView set to false, so it is laid out as is.
        new MaterialDialog.Builder(this).title("请填写验证码")
                                        .customView(view,
                                                    false)
                                        .positiveText(R.string.confirm)
                                        .negativeText(R.string.cancel)
                                        .onPositive((dialog, which) -> {
                                            View customView = dialog.getCustomView();
                                            if (customView != null) {
                                                TextInputEditText etVerifyCode =
                                                    customView.findViewById(R.id.et_verify_code);
                                                String code =
                                                    etVerifyCode.getText()
                                                                .toString();
                                                // An empty code only shows a message. No request is
                                                // sent.
                                                if (TextUtils.isEmpty(code)) {
                                                    SnackBarUtil.showShort(mBinding.btnLogin,
                                                                           "验证码不能为空");
                                                } else {

                                                    // The keys "userName" and "password" must match
                                                    // those put into the map by LoginViewModel.login.
                                                    Map<String,
                                                        String>
                                                        params =
                                                        codeVerifyOperate.getParams();
                                                    if (params != null) {
                                                        // Unlike a normal button tap, this retry does not
                                                        // set the button to busy or disable it.
                                                        mViewModel.login(params.get("userName"),
                                                                         params.get("password"),
                                                                         code);
                                                    }
                                                }
                                            }
                                        })
                                        .show();
    }

    /**
     * Cleanup order does not matter here. Each step releases a separate resource: the update
     * message, the RxBus registration made in onCreate, the dialog and the QQ session.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(WHAT_CHECK_UPDATE);
        RxBus.get()
             .unregister(this);
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
        }
        if (mTencent != null) {
            mTencent.logout(this);
        }
    }

    /**
     * concatMap waits 250 ms before each value and keeps them in order, so 60, 70, 80, 90 and 100
     * are applied about 250 ms apart. The value 110 is never shown. It marks the end, and the main
     * screen opens about 1.5 s after the start. The subscription is held by the ViewModel and is
     * unsubscribed in its onCleared.
     */
    private void gotoMainActivity() {
        // 进行按钮动画效果后，进入主界面
        Subscription subscribe = Observable.just(60,
                                                 70,
                                                 80,
                                                 90,
                                                 100,
                                                 110)
                                           .concatMap(integer -> Observable.just(integer)
                                                                           .delay(250,
                                                                                  TimeUnit.MILLISECONDS))
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(integer -> {
                                               if (110 != integer) {
                                                   mBinding.btnLogin
                                                       .setProgress(integer);
                                               } else {
                                                   mBinding.btnLogin
                                                       .setEnabled(true);
                                                   startActivity(new Intent(this,
                                                                            MainActivity.class));
                                                   finish();
                                               }
                                           });
        mViewModel.addSub(subscribe);
    }

    /**
     * Saves the user name currently in the field together with the server's "p" value. initView
     * and onRegisterCompleteEvent later read them back under the same keys.
     */
    private void saveUserInfo(String p) {
        String user_name =
            mBinding.etUserName.getText()
                               .toString();
        SecuritySharedPreference securitySharedPreference = new SecuritySharedPreference(this);
        SecuritySharedPreference.SecurityEditor edit = securitySharedPreference.edit();
        edit.putString("user_name",
                       user_name);
        edit.putString("p",
                       p);
        edit.apply();
    }

    /**
     * Sets up the screen and all click handlers. Only the user name is prefilled from storage.
     */
    private void initView() {
        final SecuritySharedPreference sp = new SecuritySharedPreference(this);
        String saveUser = sp.getString("user_name",
                                       "");
        if (!TextUtils.isEmpty(saveUser)) {
            mBinding.etUserName.setText(saveUser);
        }
        // The progress values used in this class are 0 for idle, 50 for busy and 60–100 for the
        // exit animation.
        mBinding.btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);
        mBinding.btnLogin.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);

            String user_name =
                mBinding.etUserName.getText()
                                   .toString();
            String password =
                mBinding.etPassword.getText()
                                   .toString();

            // The user name is checked first, so an empty user name shows only its own error, even
            // when the password is also empty.
            if (TextUtils.isEmpty(user_name)) {
                mBinding.etUserName
                    .setError(getString(R.string.error_empty_user_name));

            } else if (TextUtils.isEmpty(password)) {
                mBinding.etPassword
                    .setError(getString(R.string.password_not_null));
            } else {
                KeyboardUtils.hideSoftInput(this);

                // 点击后按钮为disable
                mBinding.btnLogin.setProgress(50);
                mBinding.btnLogin.setEnabled(false);

                mViewModel.login(user_name,
                                 password);
            }
        });
        mBinding.tvRegister.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        });
        mBinding.tvFindPassword.setOnClickListener(v -> {
            Intent intent = new Intent(this, FindPasswordActivity.class);
            startActivity(intent);
        });
        // The activity finishes, so the SMS screen replaces this one rather than stacking on top
        // of it.
        mBinding.ivLoginTypeMobile.setOnClickListener(view -> {
            startActivity(new Intent(this, SmsLoginActivity.class));
            finish();
        });
        mBinding.ivLoginTypeWechat.setOnClickListener(view -> {
            RxPermissions rxPermissions =
                new RxPermissions(this);
            // Storage permission is requested before WeChat sign-in starts. A denial shows a
            // message and sends no request.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(granted -> {
                             if (Boolean.TRUE.equals(granted)) {

                                 IWXAPI api = WXAPIFactory.createWXAPI(this,
                                                                       null);
                                 api.registerApp("YOUR_WECHAT_APP_ID");
                                 if (api.isWXAppInstalled()) {
                                     // The dialog is shown, then the activity finishes right after
                                     // sendReq, so this screen does not wait for the WeChat reply.
                                     mMaterialDialog =
                                         showProgress(R.string.tip,
                                                      R.string.wechat_loging);
                                     mMaterialDialog.show();

                                     SendAuth.Req req =
                                         new SendAuth.Req();
                                     // The scope asks for user info. The state string is sent with
                                     // the request and can be compared when the reply arrives.
                                     req.scope =
                                         "snsapi_userinfo";
                                     req.state =
                                         "lxhz_wechat_login";

                                     api.sendReq(req);
                                     finish();
                                 } else {
                                     SnackBarUtil.showShort(mBinding.btnLogin,
                                                            "未安装微信!!");
                                 }

                             } else {
                                 SnackBarUtil.showShort(mBinding.btnLogin,
                                                        R.string.hint_no_permission_storage);
                             }
                         });
        });
        mBinding.ivLoginTypeQq.setOnClickListener(v -> {

            // A new Tencent instance is created on every tap. Any valid session is logged out
            // first. If the session is invalid after that, a fresh login starts. Otherwise the
            // stored token and openId are checked for a binding.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                                              this);
            if (mTencent.isSessionValid()) {
                mTencent.logout(this);
            }

            mMaterialDialog = showProgress("登录",
                                           "跳转登录中,请稍后..");
            mMaterialDialog.show();
            if (!mTencent.isSessionValid()) {
                // The "all" scope is requested, and this activity receives the callbacks. The
                // result reaches the SDK through onActivityResult below.
                mTencent.login(this,
                               "all",
                               this);
            } else {
                KLog.e("已经登录过了");
                String accessToken =
                    mTencent.getAccessToken();
                String openId =
                    mTencent.getOpenId();
                // The bind check runs only when a token exists. In that case the dialog is closed
                // by the bind result or a request error.
                if (!TextUtils.isEmpty(accessToken)) {
                    mViewModel.checkQQBind(accessToken,
                                           openId);
                }
            }
        });
    }

    /**
     * Runs on the main thread because of the annotation, and only while registered between
     * onCreate and onDestroy. Both fields are refilled from the values stored under "user_name"
     * and "p". An empty stored value leaves its field untouched.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRegisterCompleteEvent(RegisterCompleteEvent event) {
        final SecuritySharedPreference sp = new SecuritySharedPreference(this);
        String saveUser = sp.getString("user_name",
                                       "");
        if (!TextUtils.isEmpty(saveUser)) {
            mBinding.etUserName.setText(saveUser);
        }
        String password = sp.getString("p",
                                       "");
        if (!TextUtils.isEmpty(password)) {

            mBinding.etPassword.setText(password);
        }
    }

    /**
     * Gives ProgressDialogExtension the context it needs to build dialogs.
     */
    @Override
    public Context getContexts() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // Hands the result to the Tencent SDK first, so it can call onComplete, onError or
        // onCancel on this listener.
        Tencent.onActivityResultData(requestCode,
                                     resultCode,
                                     data,
                                     this);

        super.onActivityResult(requestCode,
                               resultCode,
                               data);
    }

    /**
     * The response is parsed as JSON into QQLoginResult, and its token and openid go to
     * checkQQBind. The progress dialog stays open until that bind check reports back.
     */
    @Override
    public void onComplete(Object response) {
        String values = response.toString();
        QQLoginResult qqLoginResult =
            JSON.parseObject(values,
                             QQLoginResult.class);
        String accessToken =
            qqLoginResult.getAccess_token();
        String openId =
            qqLoginResult.getOpenid();
        mViewModel.checkQQBind(accessToken,
                               openId);
        if (mTencent != null) {
            // Stores the new token on the Tencent instance, so a later isSessionValid check can
            // see it.
            mTencent.setAccessToken(accessToken,
                                    "10000");
        }

    }

    @Override
    public void onError(UiError uiError) {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
        }
        KLog.e(uiError.toString());

    }

    @Override
    public void onCancel() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
        }
        SnackBarUtil.showShort(mBinding.btnLogin,
                               "取消QQ登录");
    }

    /**
     * Returns the installed versionName, or null if the lookup throws.
     */
    public String getVersion() {
        try {

            PackageManager manager =
                this.getPackageManager();
            PackageInfo info =
                manager.getPackageInfo(this.getPackageName(),
                                       0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips everything once the activity is destroyed, because this can run from a late LiveData
     * update. A granted storage permission leads to a confirm dialog whose positive button starts
     * the download. A denial shows a message, and errors from the permission request are ignored.
     */
    public void showUpdateDialog() {
        if (!isDestroyed()) {

            RxPermissions rxPermissions =
                new RxPermissions(this);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                         .subscribe(granted -> {
                             if (Boolean.TRUE.equals(granted)) {
                                 DialogUtil.showConfirmCancelDialog(this,
                                                                    R.string.tip,
                                                                    R.string.new_version_can_update)
                                           .onPositive((materialDialog, dialogAction) -> downloadFile())
                                           .show();
                             } else {
                                 SnackBarUtil.showShort(mBinding.etPassword,
                                                        "无文件读写权限!");
                             }
                         },
                                        throwable -> {
                                            // 权限请求异常时不做处理
                                        });
        }
    }

    /**
     * Deletes any earlier APK first so the download writes a fresh file. Dismissing the dialog
     * cancels requests tagged "file", which is the tag downloadApk uses. The download starts when
     * the dialog is shown.
     */
    private void downloadFile() {
        final File fileDir =
            FileUtil.getUpdateDir();
        final String filename = "lixianhezi.apk";
        File file =
            new File(fileDir,
                     filename);
        if (file.exists()) {
            file.delete();
        }
        new MaterialDialog.Builder(this).title(R.string.download_update)
                                        .content("版本: "
                                                 + this.getVersion())
                                        .progress(false,
                                                  100,
                                                  true)
                                        .dismissListener(dialog -> OkGo.getInstance()
                                                                       .cancelTag(
                                                                           "file"))
                                        .showListener(dialogInterface -> {
                                            final MaterialDialog progressDialog =
                                                (MaterialDialog) dialogInterface;
                                            mViewModel.downloadApk(new FileCallback(fileDir.getAbsolutePath(),
                                                                                    filename) {
                                                @Override
                                                public void onSuccess(File file,
                                                                      Call call,
                                                                      Response response) {
                                                    // Dismissing here also runs the dialog's dismiss
                                                    // listener, which cancels the "file" tag after the
                                                    // file is complete.
                                                    progressDialog.dismiss();
                                                    showInstallDialog(file);
                                                }

                                                @Override
                                                public void downloadProgress(long currentSize,
                                                                             long totalSize,
                                                                             float progress,
                                                                             long networkSpeed) {
                                                    // The maximum is reset to the total byte count on
                                                    // each callback. Both sizes are cast to int, which
                                                    // covers files up to about 2 GB.
                                                    progressDialog.setMaxProgress((int) totalSize);
                                                    progressDialog.setProgress((int) currentSize);
                                                }

                                                @Override
                                                public void onError(Call call,
                                                                    Response response,
                                                                    Exception e) {
                                                    // The parent's handling runs first. Then the dialog
                                                    // is closed and a failure message is shown.
                                                    super.onError(call,
                                                                  response,
                                                                  e);
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                    SnackBarUtil.showLong(mBinding.etPassword,
                                                                          getString(R.string.download_failure));
                                                }
                                            });
                                        })
                                        .show();
    }

    /**
     * Only prompts while the activity is alive. Confirming hands the downloaded file to
     * FileUtil.installApk.
     */
    private void showInstallDialog(final File file) {
        if (!isDestroyed()) {

            DialogUtil.showConfirmDialog(this,
                                         "安装更新",
                                         "更新包下载完成,请点击确认进行安装")
                      .onPositive((materialDialog, dialogAction) -> FileUtil.installApk(this,
                                                                                        file))
                      .show();
        }
    }
}
