/*
 * Covers the point-purchase screen under Robolectric against a Backend started once per class,
 * with bob signed in and phone-state and storage permissions granted before each test. Tests type
 * an amount and wait for its point preview, open the pay sheet, and pick Alipay or WeChat. They
 * then check the backend's recorded orders and bob's balance. Alipay's answer comes from
 * PayTask.sTestAnswer, cleared after every test. WeChat's return is simulated by starting
 * WXPayEntryActivity with a response Intent built by hand. Previews, orders and results arrive
 * asynchronously, so each step waits for visible text before the next one.
 */
package com.example.lxhz.usercenter;

import static com.example.lxhz.TestUtil.dialog;
import static com.example.lxhz.TestUtil.dialogShows;
import static com.example.lxhz.TestUtil.shows;
import static com.example.lxhz.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.State;
import com.example.lxhz.feature.usercenter.buy.BuyPointActivity;
import com.example.lxhz.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** Buying points: preview, Alipay and WeChat payment. */
@RunWith(RobolectricTestRunner.class)
public class BuyPointTest {
    private static Backend b;
    /**
     * A fresh signed-in account for each test; orders are compared against it, and its points and
     * VIP months are checked after crediting.
     */
    private State.Account bob;

    @BeforeClass
    public static void startBackend() {
        b = Backend.start();
    }

    @Before
    public void signIn() {
        bob = TestUtil.signIn(b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void unpaid() {
        // With no answer set, Alipay reports the payment as unpaid; clearing it keeps the paid
        // answer of one test out of the next.
        PayTask.sTestAnswer = null;
    }

    @Test
    public void defaultAmountPreviewRefusalsAndPaySheet() {
        // Set before the screen opens so that it prefills 50; open() waits for that prefill and
        // its preview.
        b.state().payDefault = 50;
        Activity a = open();
        // 50 yuan: 500 points + 10 % bonus, no VIP month yet
        assertEquals("550积分", text(a, R.id.tv_point));
        setMoney(a, "100");
        // 100 yuan gives 1000 points plus a 10 % bonus of 100, that is 1100; at this amount a
        // one-month VIP is added, which 50 did not get.
        waitUntil(() -> "1100积分+1个月VIP".equals(text(a, R.id.tv_point)));

        ((EditText) a.findViewById(R.id.et_money)).setText("");
        // An empty amount is refused with a message.
        pay(a);
        assertTrue(shows(a.getWindow().getDecorView(), "充值金额不能为空"));
        ((EditText) a.findViewById(R.id.et_money)).setText("0");
        // each amount's preview is awaited, so that no late answer overwrites the next one
        waitUntil(() -> "0积分".equals(text(a, R.id.tv_point)));
        pay(a);
        assertTrue(shows(a.getWindow().getDecorView(), "充值金额不能为0"));
        // A zero amount is refused the same way, and no pay sheet is opened.
        assertNull(dialog());
        ((EditText) a.findViewById(R.id.et_money)).setText("12345678901");
        // An 11-digit input is cut to its first 8 digits, 12345678.
        assertEquals("12345678", text(a, R.id.et_money));
        // 123456780 points plus a 10 % bonus of 12345678 gives 135802458; startsWith allows a VIP
        // suffix after it.
        waitUntil(() -> text(a, R.id.tv_point).startsWith("135802458积分"));

        setMoney(a, "100");
        pay(a);
        assertTrue(dialogShows("支付100元,兑换1100积分+1个月VIP"));
        assertTrue(dialogShows("支付宝支付"));
        assertTrue(dialogShows("微信支付"));
        // Opening the sheet creates no order; an order is only placed once a channel is chosen.
        assertTrue(b.state().orders.isEmpty());
    }

    @Test
    public void alipayUnpaidFailsAndPaidCompletes() {
        Activity a = open();
        setMoney(a, "100");
        pay(a);
        sheetClick(R.id.tv_pay_by_alipay);
        // No Alipay answer is set here, so the payment fails and the screen stays open.
        waitUntil(() -> shows(a.getWindow().getDecorView(), "支付失败"));
        // The failed attempt still leaves exactly one order, for this channel, amount and user.
        State.Order o = b.state().orders.values().iterator().next();
        assertEquals("alipay", o.channel);
        assertEquals(100, o.money);
        assertEquals(bob, o.user);
        assertFalse(a.isFinishing());

        // Alipay's app answering paid (test code only)
        PayTask.sTestAnswer = order -> java.util.Collections.singletonMap("result",
                "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        pay(a);
        sheetClick(R.id.tv_pay_by_alipay);
        waitUntil(() -> dialogShows("支付完成"));
        // The second attempt placed its own order, and the failed one is still kept, so there are
        // 2.
        assertEquals(2, b.state().orders.size());
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the completion dialog closes the buy screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void wechatPaidIsConfirmedCreditedAndCloses() {
        Activity a = startWechatPay("100");
        State.Order o = b.state().orders.values().iterator().next();
        assertEquals("wechat", o.channel);
        assertEquals(100, o.money);
        o.paid = true; // WeChat's payment notification reached the backend

        // errCode 0 is the WeChat SDK's success code; the order was marked paid above, so the app
        // can confirm it with the backend.
        Activity entry = wechatReturns(0);
        waitUntil(() -> dialogShows("支付成功"));
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(entry.isFinishing());
        // The buy screen also closes, and it may do so after the entry screen, so it is awaited.
        waitUntil(a::isFinishing);
        assertTrue(o.credited);
        // The order for 100 credits what the preview promised: 1100 points and one VIP month.
        assertEquals(1100, bob.point);
        assertEquals(1, bob.vip);
    }

    @Test
    public void wechatCancelledOrFailedKeepsScreen() {
        Activity a = startWechatPay("20");
        // errCode -2 is the SDK's user-cancel code.
        Activity entry = wechatReturns(-2);
        waitUntil(() -> dialogShows("您取消了订单支付"));
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> true);
        assertTrue(entry.isFinishing());
        // After the cancel is confirmed, no dialog shown so far may still be visible.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());

        // errCode -1 is the SDK's general failure code.
        wechatReturns(-1);
        waitUntil(() -> dialogShows("支付失败"));
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> true);
        assertFalse(a.isFinishing());
        // Neither outcome credits anything, and the buy screen stays open.
        assertEquals(0, bob.point);
    }

    /** Orders by WeChat; the SDK is asked to pay (and, with no WeChat app, cannot). */
    private Activity startWechatPay(String money) {
        Activity a = open();
        setMoney(a, money);
        pay(a);
        sheetClick(R.id.tv_pay_by_wechat);
        // without the WeChat app the SDK refuses (sendReq answers false); the order waits on screen
        waitUntil(() -> logged("sendReq failed"));
        // Because the SDK refused the request, the ordering dialog stays on screen.
        assertTrue(dialogShows("下单中,请稍后"));
        return a;
    }

    /** WXPayEntryActivity started as the WeChat app starts it after a payment. */
    private static Activity wechatReturns(int errCode) {
        // The PayResp is written into a Bundle the way the SDK delivers it, so that the entry
        // activity can read errCode back.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The SDK version goes in both as an extra and as input to the checksum extra below.
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        // setup() runs onCreate, where the entry activity receives this Intent as a WeChat
        // response.
        return Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
    }

    private static boolean logged(String text) {
        // A copy of the log list is scanned, so entries the SDK logs from other threads do not
        // change the list while it is iterated.
        List<ShadowLog.LogItem> logs = new ArrayList<>(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10"));
        for (ShadowLog.LogItem l : logs) if (l.msg.contains(text)) return true;
        return false;
    }

    /** The screen, once it shows the backend's default amount and its preview. */
    private Activity open() {
        Activity a = Robolectric.buildActivity(BuyPointActivity.class).setup().get();
        // With the default of 50: 500 points, plus 50 as bonus, so the preview must start with
        // "550积分"; the two ints are added before the text is appended.
        int points = b.state().payDefault * 10;
        waitUntil(() -> text(a, R.id.et_money).equals(String.valueOf(b.state().payDefault))
                && text(a, R.id.tv_point).startsWith(points + points / 10 + "积分"));
        return a;
    }

    private static void setMoney(Activity a, String money) {
        ((EditText) a.findViewById(R.id.et_money)).setText(money);
        // parseInt means only digit strings may be passed; the expected preview uses the same 10
        // points per yuan plus 10 %.
        int points = Integer.parseInt(money) * 10;
        waitUntil(() -> text(a, R.id.tv_point).startsWith(points + points / 10 + "积分"));
    }

    private static void pay(Activity a) {
        a.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> true);
    }

    private static void sheetClick(int id) {
        // dialog() is the sheet opened by pay(), so the id must belong to a view inside it.
        dialog().findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /**
     * Casting to TextView covers both the amount EditText and the preview label.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
