/*
 * Completes WeChat login. onCreate hands the launching intent to the WeChat SDK, which reports
 * back through onResp. A successful response yields an auth code that the view model checks
 * against the server. If the account is bound, LoginActivity opens with the user name and
 * password. If it is not bound, WeChatFirstLoginActivity opens with a unionid. Every failure shows
 * a dialog that leads back to LoginActivity.
 */
package com.example.lxhz.wxapi;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.feature.login.LoginActivity;
import com.example.lxhz.feature.otherlogin.wechat.WeChatFirstLoginActivity;
import com.example.lxhz.feature.otherlogin.wechat.WeChatLoginViewModel;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created lazily on the first successful auth response, so it stays null until then.
     */
    private WeChatLoginViewModel mViewModel;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_view);
        // The SDK parses the launching intent and reports its result through onResp on this
        // activity.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    private void initObserver() {
        // Called only from onResp, after the view model exists. Each result ends this activity by
        // starting the next screen.
        mViewModel.getBindInfo().observe(this, result -> {
            if (result != null) {
                String info = result.getInfo();
                if (result.isOk()) {
                    // info holds "user name,password" once the account is bound
                    String[] data = info.split(",", 2);
                    Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                    // The split limit of 2 keeps later commas inside the password: "ann,p,q" gives
                    // ["ann","p,q"]. Input with no comma gives one element, so LoginActivity opens
                    // without extras.
                    if (data.length == 2) {
                        intent.putExtra("user_name", data[0]);
                        intent.putExtra("password", data[1]);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // A result that is not ok is treated as an unbound account, and its info is
                    // passed on as the unionid.
                    Intent intent = new Intent(WXEntryActivity.this, WeChatFirstLoginActivity.class);
                    intent.putExtra("unionid", info);
                    startActivity(intent);
                    finish();
                }
            }
        });

        mViewModel.getRequestError().observe(this, error -> {
            if (error != null) {
                // Network and server errors get fixed messages, while OTHER_ERROR shows the
                // message text carried by the error itself.
                switch (error.getError()) {
                    case NET_WORK_ERROR:
                        showFailureDialog(R.string.no_network_view_hint);
                        break;
                    case SERVER_ERROR:
                        showFailureDialog(R.string.server_error);
                        break;
                    case OTHER_ERROR:
                        new MaterialDialog.Builder(WXEntryActivity.this)
                                .title(R.string.tip)
                                .content(error.getMsg())
                                .positiveText(R.string.confirm)
                                .onPositive((dialog, which) -> {
                                    finish();
                                    startActivity(new Intent(WXEntryActivity.this, LoginActivity.class));
                                })
                                .show();
                        break;
                }
            }
        });
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes the response came from a SendAuth request. Its code is the
                // authorization code that the server-side bind check consumes.
                String code = ((SendAuth.Resp) baseResp).code;
                // The null check stops observers from being registered twice if onResp runs again.
                if (mViewModel == null) {
                    mViewModel = ViewModelProviders.of(this).get(WeChatLoginViewModel.class);
                    initObserver();
                }
                KLog.e(code);
                mViewModel.checkWeChatBindInfo(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showFailureDialog(R.string.wechat_login_failure_user_cacel);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                showFailureDialog(R.string.wechat_login_failure_unpported);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showFailureDialog(R.string.wechat_login_failure_deny);
                break;
            // Any other error code reuses the unsupported message.
            default:
                showFailureDialog(R.string.wechat_login_failure_unpported);
                break;
        }
    }

    /**
     * Shows a confirm-only dialog. Confirming finishes this activity and sends the user back to
     * LoginActivity.
     */
    private void showFailureDialog(@StringRes int content) {
        new MaterialDialog.Builder(this)
                .title(R.string.tip)
                .content(content)
                .positiveText(R.string.confirm)
                .onPositive((dialog, which) -> {
                    finish();
                    startActivity(new Intent(WXEntryActivity.this, LoginActivity.class));
                })
                .show();
    }
}
