/*
 * Stands in for the backend's payment area: the default amount and the points preview of api.php,
 * Alipay orders (appalipay.php) and WeChat orders with their confirmation (weixinpay.php).
 *
 * Pricing: one yuan buys 10 points; on top of the bought points come 10 % bonus points (points/10)
 * and one month of VIP per full 1000 points (100 yuan).
 * An order is credited only when the payment provider has reported it paid (Order.paid, set by
 * its notification; in tests, by the test); nothing here marks an order paid.
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.data;
import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;

import com.alibaba.fastjson.JSONObject;
import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.State.Order;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class PayApi {
    private static final String MERCHANT = "lxhz-pay";
    private final String secret = State.random(32);

    PayApi(Backend b) {
        b.route("/api.php", "paydefaultnum", null, q -> data(String.valueOf(q.state().payDefault)));
        b.route("/api.php", "payadd", null, q -> {
            int point = number(q.get("point"));
            return point < 0 ? err("参数错误") : ok("point", bonus(point), "vip", months(point));
        });
        b.route("/appalipay.php", "init", null, q -> {
            Object o = order(q, "alipay");
            return o instanceof Order ? data(alipayOrder((Order) o)) : o;
        });
        b.route("/weixinpay.php", null, "xiadan", q -> {
            Object o = order(q, "wechat");
            return o instanceof Order ? ok("data", wechatBill((Order) o), "tade_no", ((Order) o).no) : o;
        });
        b.route("/weixinpay.php", null, "check", q -> {
            Order o = q.state().orders.get(q.get("tade_no"));
            if (o == null || o.user != q.user()) return err("订单不存在");
            if (!o.paid) return err("订单未支付");
            if (!o.credited) {
                o.credited = true;
                o.user.point += o.money * 10 + bonus(o.money * 10);
                o.user.vip += months(o.money * 10);
            }
            return ok();
        });
    }

    static int bonus(int points) {
        return points / 10;
    }

    static int months(int points) {
        return points / 1000;
    }

    /** A new order of the signed-in user for the amount "jine", or the refusal. */
    private static Object order(Req q, String channel) {
        if (q.user() == null) return err("请先登录");
        int money = number(q.get("jine"));
        if (money <= 0) return err("金额不正确");
        Order o = new Order(q.user(), channel, money);
        q.state().orders.put(o.no, o);
        return o;
    }

    /** The signed order string the Alipay SDK is handed. */
    private String alipayOrder(Order o) throws Exception {
        JSONObject biz = new JSONObject(true).fluentPut("out_trade_no", o.no)
                .fluentPut("total_amount", o.money + ".00").fluentPut("subject", o.money * 10 + "积分")
                .fluentPut("product_code", "QUICK_MSECURITY_PAY");
        String s = "app_id=" + MERCHANT + "&biz_content=" + enc(biz.toJSONString()) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&timestamp=" + enc(String.valueOf(System.currentTimeMillis() / 1000)) + "&version=1.0";
        return s + "&sign=" + sign(s);
    }

    private JSONObject wechatBill(Order o) throws Exception {
        JSONObject bill = new JSONObject(true).fluentPut("partnerid", MERCHANT).fluentPut("prepayid", "wx" + o.no)
                .fluentPut("package", "Sign=WXPay").fluentPut("noncestr", State.random(16))
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return bill.fluentPut("sign", sign(bill.toJSONString()));
    }

    private String sign(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((secret + s).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte x : d) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static int number(String s) {
        return s != null && s.matches("\\d{1,9}") ? Integer.parseInt(s) : -1;
    }
}
