/*
 * Receives WeChat payment results. onCreate and onNewIntent pass each incoming intent to the SDK,
 * which reports back through onResp. Every outcome shows a confirm dialog. Confirming posts a pay
 * event on RxBus, which is true only for success, and then finishes the activity.
 */
package com.example.lxhz.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.BaseActivity;
import com.hwangjr.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI mWxapi;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_view);

		mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		mWxapi.registerApp("YOUR_WECHAT_APP_ID");
		mWxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the latest delivery when an existing instance
		// receives a new intent.
		setIntent(intent);
		mWxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		//支付成功
		if (baseResp.errCode == 0) {
			new MaterialDialog.Builder(this)
					.title(R.string.tip)
					.content(R.string.payment_success)
					.positiveText(R.string.confirm)
					.onPositive((dialog, which) -> {
						// The event is posted only after the user confirms, so listeners learn the
						// result when the dialog closes.
						RxBus.get().post(new RxEventHandler.Builder().buildPayEvent(true));
						finish();
					})
					.show();
			//支付取消
		} else if (baseResp.errCode == -2) {
			new MaterialDialog.Builder(this)
					.title(R.string.tip)
					.content("您取消了订单支付")
					.positiveText(R.string.confirm)
					.onPositive((dialog, which) -> {
						RxBus.get().post(new RxEventHandler.Builder().buildPayEvent(false));
						finish();
					})
					.show();
		} else {
			new MaterialDialog.Builder(this)
					.title(R.string.tip)
					.content(R.string.payment_failure)
					.positiveText(R.string.confirm)
					.onPositive((dialog, which) -> {
						RxBus.get().post(new RxEventHandler.Builder().buildPayEvent(false));
						finish();
					})
					.show();
		}
	}
}
