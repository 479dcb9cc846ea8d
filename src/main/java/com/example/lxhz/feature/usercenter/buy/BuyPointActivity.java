/*
 * Sells points for a typed integer amount. Each edit stores the amount in BuyPointViewModel and
 * asks for a quote on amount×10, and the pointChange observer shows the total points plus any
 * bonus VIP months. Pay opens a bottom sheet; choosing Alipay or WeChat first requests runtime
 * permissions, shows the shared progress dialog, then starts an order. Alipay returns order info
 * that doAliPay passes to PayTask off the main thread and then parses. WeChat reports back through
 * an RxBus PaymentResultEvent, then doWeChatPayCallback, then the isWechatPaySuccess observer,
 * which closes the screen. The activity is on the bus from onCreate to onDestroy.
 */
package com.example.lxhz.feature.usercenter.buy;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.example.lxhz.R;
import com.example.lxhz.bean.event.PaymentResultEvent;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.common.callback.TextWatchers;
import com.example.lxhz.databinding.ActivityBuyPointBinding;
import com.example.lxhz.databinding.DialogPayBinding;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.extension.ProgressDialogExtension;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyPointActivity extends BaseActivity implements ProgressDialogExtension {

    private ActivityBuyPointBinding mBinding;

    private BuyPointViewModel mViewModel;

    /**
     * The progress dialog is shared by both payment paths and every result handler. It stays null
     * until a payment starts, so each dismiss checks for null first.
     */
    private MaterialDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_buy_point);
        mViewModel = ViewModelProviders.of(this).get(BuyPointViewModel.class);
        // Registering here lets onPayMentEvent receive the WeChat result posted while this screen
        // is alive.
        RxBus.get().register(this);
        initView();
        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    private void initView() {
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        mBinding.etMoney.addTextChangedListener(new TextWatchers(0) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String money = mBinding.etMoney.getText().toString();
                if (!TextUtils.isEmpty(money)) {
                    // The field takes at most 8 digits, so the amount and ten times it fit an int.
                    int amount = Integer.parseInt(money);
                    mViewModel.getMoney().setValue(amount);
                    // The quote request uses ten points per unit of money. For example, typing 50
                    // sends 500.
                    mViewModel.getPoint(amount * 10);
                } else {
                    // Clearing the field sets money to 0 but requests no new quote, so tvPoint
                    // keeps its last text.
                    mViewModel.getMoney().setValue(0);
                }

            }
        });
        mBinding.btnPay.setOnClickListener(v -> {
            String money = mBinding.etMoney.getText().toString();
            if (TextUtils.isEmpty(money)) {
                SnackBarUtil.showShort(mBinding.btnPay, R.string.hint_money_not_null);
            } else {
                // Any zero amount, "00" included, is rejected.
                if (Integer.parseInt(money) == 0) {
                    SnackBarUtil.showShort(mBinding.btnPay, R.string.money_can_no_be_zero);
                } else {
                    int payMoney = Integer.parseInt(money);
                    // The point text is whatever the last pointChange update wrote, not a value
                    // recomputed here.
                    String pointText = mBinding.tvPoint.getText().toString();
                    // For example, 50 with tvPoint "520积分" gives "支付50元,兑换520积分".
                    String content = String.format("支付%s元,兑换%s", payMoney, pointText);
                    mViewModel.getMoney().setValue(payMoney);
                    showPayDialog(content);
                }
            }
        });
    }

    private void showPayDialog(String content) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        DialogPayBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_pay, null, false);
        binding.tvPayInfo.setText(content);
        // 支付宝支付
        binding.tvPayByAlipay.setOnClickListener(v -> {
            RxPermissions rxPermissions = new RxPermissions(this);
            // RxPermissions.request emits one Boolean, which is true only when every listed
            // permission is granted.
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(isGranted -> {
                        if (Boolean.TRUE.equals(isGranted)) {
                            mDialog = showProgress("在线支付", "下单中,请稍后");
                            // Only the Alipay progress dialog ignores outside touches; the WeChat
                            // one below leaves the default.
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.show();
                            // The extra may be null when UserCenterFragment had no user id to
                            // pass.
                            String userId = getIntent().getStringExtra("user_id");
                            mViewModel.payByAlipay(userId);
                            // The sheet closes only after the order has started; on denial it
                            // stays open so the user can retry.
                            dialog.dismiss();
                        } else {
                            SnackBarUtil.showShort(mBinding.btnPay, "无权限");
                        }
                    });
        });
        // 微信支付
        binding.tvPayByWechat.setOnClickListener(v -> {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(isGranted -> {
                        if (Boolean.TRUE.equals(isGranted)) {
                            mDialog = showProgress("在线支付", "下单中,请稍后");
                            mDialog.show();
                            String userId = getIntent().getStringExtra("user_id");
                            mViewModel.payByWeChat(this, userId);
                            dialog.dismiss();
                        } else {
                            SnackBarUtil.showShort(mBinding.btnPay, "无权限");
                        }
                    });
        });
        dialog.setContentView(binding.getRoot());
        dialog.show();
    }

    private void initObserver() {
        // Worked example: money 50, point 20, vip 3 gives "520积分", then "520积分+3个月VIP". With point
        // 0 it shows "500积分". A null money leaves the text unchanged.
        mViewModel.getPointChange().observe(this, pointChange -> {
            if (pointChange != null) {
                int point = pointChange.getPoint();
                int vip = pointChange.getVip();
                Integer money = mViewModel.getMoney().getValue();
                if (money != null) {
                    if (point != 0) {
                        String info = String.format("%s积分", money * 10 + point);
                        mBinding.tvPoint.setText(info);
                    } else {
                        String moneyInfo = String.format("%s积分", money * 10);
                        mBinding.tvPoint.setText(moneyInfo);
                    }
                    if (vip != 0) {
                        String text = mBinding.tvPoint.getText().toString();
                        mBinding.tvPoint.setText(String.format("%s+%s个月VIP", text, vip));
                    }
                }
            }
        });
        mViewModel.getAlipayResult().observe(this, result -> {
            if (result != null) {
                // On success, info holds the order string for the Alipay SDK; on failure it holds
                // a message to show.
                if (result.isOk()) {
                    doAliPay(result.getInfo());
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    SnackBarUtil.showShort(mBinding.btnPay, result.getInfo());
                }
            }
        });
        mViewModel.getRequestError().observe(this, result -> {
            if (result != null) {
                // Only these three error kinds show a message, and any other kind is ignored.
                switch (result.getError()) {
                    case OTHER_ERROR:
                        SnackBarUtil.showShort(mBinding.btnPay, result.getMsg());
                        break;
                    case NET_WORK_ERROR:
                    case SERVER_ERROR:
                        SnackBarUtil.showShort(mBinding.btnPay, result.getError().getError());
                        break;
                }
            }
        });
        // Any emission, whatever its value, hides progress and closes the screen.
        mViewModel.getIsWechatPaySuccess().observe(this, isSuccess -> {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            finish();
        });
        mViewModel.getDefaultMoney().observe(this, defaultMoney -> {
            // A non-numeric default is ignored. setText fires the text watcher, so money and the
            // point quote update as if typed.
            if (!TextUtils.isEmpty(defaultMoney) && TextUtils.isDigitsOnly(defaultMoney)) {
                mBinding.etMoney.setText(defaultMoney);
            }
        });
        // Asks the ViewModel to load the default amount that the observer above applies.
        mViewModel.getDefaultMoneyText();
    }

    private void doAliPay(String orderInfo) {
        // Adding the subscription to the ViewModel ties it to the ViewModel rather than to this
        // view. payV2 blocks, so it runs on the io scheduler and the result is handled on the main
        // thread.
        mViewModel.addSub(Observable.just(orderInfo)
                .map(entryText -> {
                    PayTask aliPay = new PayTask(BuyPointActivity.this);
                    return aliPay.payV2(entryText, true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultMap -> {
                    KLog.e(resultMap);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    try {
                        // The "result" entry is a JSON string. Its alipay_trade_app_pay_response
                        // code "10000" is treated as paid, and any other code is logged with its
                        // sub_code and sub_msg.
                        String result = resultMap.get("result");
                        JSONObject resultJSON = new JSONObject(result);
                        JSONObject response = resultJSON.getJSONObject("alipay_trade_app_pay_response");
                        String code = response.getString("code");
                        if (TextUtils.equals("10000", code)) {
                            // Both dismissing and the positive button finish the screen, so any
                            // way of closing the dialog leaves the screen.
                            new MaterialDialog.Builder(this)
                                    .title(R.string.tip)
                                    .dismissListener(dialog -> finish())
                                    .content("支付完成")
                                    .positiveText(R.string.complete)
                                    .onPositive((dialog, which) -> {
                                        finish();
                                    })
                                    .show();
                        } else {
                            // A response without sub_code or sub_msg throws JSONException, which
                            // falls to the same "支付失败" message below.
                            String sub_code = response.getString("sub_code");
                            KLog.e("sub_code >>> " + sub_code);
                            String sub_msg = response.getString("sub_msg");
                            KLog.e("sub_msg >>> " + sub_msg);
                            SnackBarUtil.showShort(mBinding.btnPay, "支付失败");
                        }
                    } catch (JSONException e) {
                        SnackBarUtil.showShort(mBinding.btnPay, "支付失败");
                    }
                }, throwable -> {
                    // Errors from PayTask or the stream land here, after the progress dialog may
                    // still be showing.
                    SnackBarUtil.showShort(mBinding.btnPay, "支付失败");
                    throwable.printStackTrace();
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back key.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 微信支付回调
     *
     * @param event event
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPayMentEvent(PaymentResultEvent event) {
        // Success goes on to the ViewModel, which later emits isWechatPaySuccess and closes the
        // screen. Failure only hides progress and leaves the screen open.
        if (event.isSuccess()) {
            mViewModel.doWeChatPayCallback();
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 获取当前上下文
     *
     * @return 上下文
     */
    @Override
    public Context getContexts() {
        // The activity itself is the context ProgressDialogExtension asks for.
        return this;
    }
}
