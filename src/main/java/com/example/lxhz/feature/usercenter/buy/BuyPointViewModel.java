/*
 * Runs the point-purchase screen's requests. It fetches a default amount and a point-change quote
 * from the API, places WeChat or Alipay orders for the amount held in money, and publishes each
 * outcome through LiveData that the view observes. Most requests are Rx subscriptions registered
 * with addSub, so onCleared can cancel them through unsubscribe. WeChat payment takes two calls:
 * payByWeChat stores the returned trade number in tadeNo and hands the bill to the WeChat SDK, and
 * doWeChatPayCallback later reads that number to notify the server. Responses are parsed with
 * toJsonObject, getStatus, checkStatus and getData, which are inherited from NetworkViewModel.
 */
package com.example.lxhz.feature.usercenter.buy;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.example.lxhz.api.Api;
import com.alibaba.fastjson.JSON;
import com.example.lxhz.api.result.BooleanAndInfoResult;
import com.example.lxhz.bean.WeChatPayBill;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.PointChange;
import com.example.lxhz.repository.AliPayRepository;
import com.example.lxhz.repository.WechatPayRepository;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyPointViewModel extends NetworkViewModel {

    private WechatPayRepository mWechatPayRepository;
    private AliPayRepository mAliPayRepository;

    /**
     * Both pay methods read the amount from here, and the view sets it through getMoney;
     * payByAlipay returns without a request while it is null.
     */
    private MutableLiveData<Integer> money;
    private MutableLiveData<String> alipayUrl;
    private MutableLiveData<Boolean> isWechatPaySuccess;

    private MutableLiveData<PointChange> pointChange;
    /**
     * Holds the trade number from the latest WeChat order, for use by doWeChatPayCallback.
     */
    private MutableLiveData<String> tadeNo;
    private MutableLiveData<String> defaultMoney;

    private MutableLiveData<BooleanAndInfoResult> alipayResult;

    public BuyPointViewModel() {
        mWechatPayRepository = new WechatPayRepository();
        mAliPayRepository = new AliPayRepository();
        money = new MutableLiveData<>();
        alipayUrl = new MutableLiveData<>();
        isWechatPaySuccess = new MutableLiveData<>();
        pointChange = new MutableLiveData<>();
        tadeNo = new MutableLiveData<>();
        defaultMoney = new MutableLiveData<>();
        alipayResult = new MutableLiveData<>();
    }

    public MutableLiveData<BooleanAndInfoResult> getAlipayResult() {
        return alipayResult;
    }

    /**
     * Posts the response's data string to defaultMoney only when the status passes checkStatus; a
     * rejected status, a parse failure or a network error leaves it unchanged and reports nothing.
     */
    void getDefaultMoneyText() {
        String payNumUrl = String.format("%s?op=paydefaultnum", Api.API);
        // The request runs on the io scheduler, but results are observed on the main thread
        // because LiveData.setValue must be called there.
        Subscription subscription = OkGo.get(payNumUrl)
                .getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                            try {
                                JSONObject jsonObject = toJsonObject(json);
                                String status = getStatus(jsonObject);
                                if (checkStatus(status)) {
                                    defaultMoney.setValue(getData(jsonObject));
                                }
                            } catch (JSONException ignore) {
                            }
                        }
                        , throwable -> {
                        }

                );
        addSub(subscription);
    }

    /**
     * Requests a quote for the given point count and posts it to pointChange when the status
     * passes.
     */
    void getPoint(int point) {
        String payAddUrl = String.format("%s?op=payadd&point=%s", Api.API, point);
        Subscription subscription = OkGo.get(payAddUrl)
                .getCall(StringConvert.create(), RxAdapter.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                            try {
                                JSONObject jsonObject = toJsonObject(json);
                                String status = getStatus(jsonObject);
                                if (checkStatus(status)) {
                                    // The whole response text is mapped onto PointChange, not just
                                    // the field that getData returns.
                                    pointChange.setValue(JSON.parseObject(json, PointChange.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        , throwable -> {
                        }

                );
        addSub(subscription);
    }

    void payByWeChat(Context context, String title) {
        // The amount is sent as its decimal string, so 30 becomes "30".
        String cost = String.valueOf(money.getValue());
        Subscription subscription = mWechatPayRepository.wechatOrder(cost)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            String data = getData(jsonObject);
                            // The text "package" is renamed to "packageValue" so that fastjson
                            // fills WeChatPayBill's packageValue property. The replacement is
                            // textual, so every occurrence of that substring in data is rewritten.
                            WeChatPayBill weChatPayBill = JSON.parseObject(data.replace("package", "packageValue"), WeChatPayBill.class);
                            // The trade number comes from the top-level object, not from data, and
                            // is stored before the SDK is called.
                            String tadeNo = jsonObject.getString("tade_no");
                            this.tadeNo.setValue(tadeNo);
                            doWechatPay(context, weChatPayBill);
                        } else {
                            // A rejected status, a parse failure and a network error each go to a
                            // different base-class error report.
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> {
                    networkError();
                });
        addSub(subscription);
    }

    /**
     * Copies the server-signed bill into a PayReq and sends it to the WeChat app. The timestamp is
     * converted to a string because PayReq's fields are strings. This method does not observe the
     * payment result.
     */
    private void doWechatPay(Context context, WeChatPayBill weChatPayBill) {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The app id is registered with the SDK before sendReq is called.
        api.registerApp(appId);

        PayReq req = new PayReq();
        req.appId = appId;
        /*微信支付所需参数*/
        req.partnerId = weChatPayBill.getPartnerid();
        req.prepayId = weChatPayBill.getPrepayid();
        req.packageValue = weChatPayBill.getPackageValue();
        req.nonceStr = weChatPayBill.getNoncestr();
        req.timeStamp = String.valueOf(weChatPayBill.getTimestamp());
        req.sign = weChatPayBill.getSign();
        api.sendReq(req);
    }

    /**
     * With no stored trade number, it posts true at once. Otherwise it notifies the server and
     * posts true whether that call succeeds or fails, so observers receive true in every branch.
     */
    void doWeChatPayCallback() {
        String tade_no = tadeNo.getValue();
        if (TextUtils.isEmpty(tade_no)) {
            isWechatPaySuccess.setValue(true);
        } else {
            mWechatPayRepository.wechatCallback(tade_no)
                    .subscribe(s -> {
                        isWechatPaySuccess.setValue(true);
                    }, throwable -> {
                        isWechatPaySuccess.setValue(true);
                    });

        }
    }

    /**
     * On an accepted status, the data string becomes the info of a successful
     * BooleanAndInfoResult; on a rejected status, the status text itself is posted as the failure
     * info. A parse failure is only printed, and no result is posted.
     */
    void payByAlipay(String title) {
        Integer money = this.money.getValue();
        if (money == null) {
            return;
        }
        Subscription subscription = mAliPayRepository.aliPayOrder(money)
                .subscribe(json -> {
                    KLog.json(json);
                    try {
                        // Parses with JSONObject directly instead of toJsonObject.
                        JSONObject jsonObject = new JSONObject(json);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            String data = getData(jsonObject);
                            BooleanAndInfoResult bir = new BooleanAndInfoResult();
                            bir.setOk(true);
                            bir.setInfo(data);
                            alipayResult.setValue(bir);
                        } else {
                            alipayResult.setValue(new BooleanAndInfoResult(status));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // A network failure posts a failed result that carries a fixed message.
                    alipayResult.setValue(new BooleanAndInfoResult("网络异常,支付失败"));
                });
        addSub(subscription);
    }

    /**
     * Cancels the subscriptions registered through addSub when the ViewModel is destroyed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        unsubscribe();
    }

    MutableLiveData<Boolean> getIsWechatPaySuccess() {
        return isWechatPaySuccess;
    }

    MutableLiveData<Integer> getMoney() {
        return money;
    }

    public MutableLiveData<PointChange> getPointChange() {
        return pointChange;
    }

    public MutableLiveData<String> getDefaultMoney() {
        return defaultMoney;
    }
}
