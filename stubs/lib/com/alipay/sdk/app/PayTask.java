package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). Nothing is ever
 * paid: payV2 answers resultStatus "6001" (not paid) with a "result" JSON whose
 * alipay_trade_app_pay_response carries a failure code, never "10000". The order's out_trade_no
 * and total_amount (from the order string's biz_content) are echoed back.
 */
public class PayTask {
    /** Test code only: when true, payV2 answers paid (code "10000", resultStatus "9000"). */
    public static boolean sTestAnswerPaid = false;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<>();
        for (String pair : (orderInfo == null ? "" : orderInfo).split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                order.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        boolean paid = sTestAnswerPaid;
        Map<String, String> result = new HashMap<>();
        try {
            JSONObject biz = order.containsKey("biz_content") ? new JSONObject(order.get("biz_content")) : new JSONObject();
            JSONObject response = new JSONObject()
                    .put("out_trade_no", biz.optString("out_trade_no"))
                    .put("total_amount", biz.optString("total_amount"));
            if (paid) {
                response.put("code", "10000").put("msg", "Success").put("app_id", order.get("app_id"))
                        .put("trade_no", UUID.randomUUID().toString().replace("-", ""));
            } else {
                response.put("code", "40004").put("msg", "Business Failed")
                        .put("sub_code", "ACQ.TRADE_NOT_PAID").put("sub_msg", "未支付");
            }
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            paid = false;
            result.put("result", "");
        }
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "未支付");
        return result;
    }
}
