package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). Nothing is ever
 * paid: payV2 answers resultStatus "6001" (the user left the payment) with a "result" JSON whose
 * alipay_trade_app_pay_response carries a failure code, never "10000".
 */
public class PayTask {
    /**
     * Set by test code only: an answer that stands for Alipay's own app. Null in the app, so
     * every payment stays unpaid.
     */
    public static Function<String, Map<String, String>> sTestAnswer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (sTestAnswer != null) {
            return sTestAnswer.apply(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        try {
            JSONObject response = new JSONObject().put("code", "40004").put("msg", "Business Failed")
                    .put("sub_code", "ACQ.TRADE_NOT_PAID").put("sub_msg", "未支付");
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            result.put("result", "");
        }
        result.put("resultStatus", "6001");
        result.put("memo", "未支付");
        return result;
    }
}
