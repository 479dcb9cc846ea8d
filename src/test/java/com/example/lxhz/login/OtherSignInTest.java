/*
 * Signs in through SMS, registration, QQ and WeChat against a backend that is started once for the
 * class and reset before each test. Tests fill the data-bound forms and poll with waitUntil until
 * the backend's captcha, SMS or account state, or the next started activity, shows the result. The
 * intent a screen starts is then used to build the next activity, so each flow is followed across
 * screens. WeChat replies are delivered by starting WXEntryActivity with the extras the SDK packs
 * into its answer.
 */
package com.example.lxhz.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.State;
import com.example.lxhz.databinding.ActivityLoginBinding;
import com.example.lxhz.databinding.FragmentGetVerifyCodeBinding;
import com.example.lxhz.databinding.FragmentRegisterBinding;
import com.example.lxhz.databinding.FragmentSmsLoginBinding;
import com.example.lxhz.feature.index.MainActivity;
import com.example.lxhz.feature.login.LoginActivity;
import com.example.lxhz.feature.otherlogin.qq.QQFirstLoginActivity;
import com.example.lxhz.feature.otherlogin.sms.SmsLoginActivity;
import com.example.lxhz.feature.otherlogin.wechat.WeChatFirstLoginActivity;
import com.example.lxhz.feature.register.RegisterActivity;
import com.example.lxhz.wxapi.WXEntryActivity;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.example.lxhz.TestUtil.waitUntil;
import static com.example.lxhz.login.SignInTest.shows;
import static com.example.lxhz.login.SignInTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS sign-in, registration, QQ and WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherSignInTest {
    /** Passwords and codes go out here: the app must work on a phone that allows no cleartext. */
    @Rule
    public final TestRule noCleartext = TestUtil.noCleartext();

    private static final String PHONE = "13800138000";
    private static Backend b;

    @BeforeClass
    public static void startBackend() {
        b = Backend.start();
    }

    @Before
    public void reset() {
        // Each test starts from the backend's reset state, so accounts and codes made by one test
        // never reach the next.
        b.reset();
    }

    @Test
    public void smsSignInRefusesBadInputThenSignsInWithTheIssuedCode() {
        b.addUser("bob", "secret1").mobile = PHONE;
        SmsLoginActivity act = Robolectric.buildActivity(SmsLoginActivity.class).setup().recreate().get();
        // After recreate() the container must still hold exactly one fragment, not a second copy
        // added on rebuild.
        assertEquals(1, act.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.container).count());
        FragmentGetVerifyCodeBinding v = DataBindingUtil.findBinding(act.findViewById(R.id.et_phone));
        v.etPhone.setText("1380013");
        v.btnRegister.performClick();
        // Seven digits fail the phone format check before the captcha is looked at.
        assertEquals("手机号码格式有误", v.etPhone.getError().toString());
        v.etPhone.setText(PHONE);
        v.btnRegister.performClick();
        assertEquals("验证码不能为空", v.etVerifyCode.getError().toString());
        // Waits until the backend has issued a captcha and the image view has a drawable.
        waitUntil(() -> b.captcha() != null && v.checkView.getDrawable() != null);
        v.etVerifyCode.setText("XXXX");
        v.btnRegister.performClick();
        waitUntil(() -> v.etVerifyCode.getError() != null && v.etVerifyCode.getError().toString().equals("图片验证码错误"));
        String used = b.captcha();
        // Tapping the image asks for a new captcha. The wait ends once the backend holds a
        // different one.
        v.checkView.performClick();
        waitUntil(() -> !used.equals(b.captcha()));
        // The fresh captcha is typed in lower case and must still pass.
        v.etVerifyCode.setText(b.captcha().toLowerCase());
        v.btnRegister.performClick();
        waitUntil(() -> act.findViewById(R.id.et_sms_code) != null);

        FragmentSmsLoginBinding s = DataBindingUtil.findBinding(act.findViewById(R.id.et_sms_code));
        s.btnLogin.performClick();
        assertEquals("手机验证码不能为空", s.etSmsCode.getError().toString());
        // The code the backend last sent to PHONE.
        s.etSmsCode.setText(b.lastSms(PHONE));
        s.btnLogin.performClick();
        assertEquals(MainActivity.class.getName(), waitStarted(act).getComponent().getClassName());
    }

    @Test
    public void registerCreatesTheAccountAndFillsTheSignInScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding l = DataBindingUtil.findBinding(login.findViewById(R.id.btn_login));
        l.tvRegister.performClick();
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        FragmentRegisterBinding r = registerForm(act);
        // The second step shows the phone entered in the first.
        assertTrue(shows(act, PHONE));
        r.etVerifyCode.setText(b.lastSms(PHONE));
        r.etPassword.setText("secret1");
        r.etConfirmPassword.setText("secret2");
        r.btnRegister.performClick();
        // The mismatch error is set right after the click, with no wait on the backend.
        assertEquals(act.getString(R.string.password_equal_confirm), r.etConfirmPassword.getError().toString());
        r.etConfirmPassword.setText("secret1");
        r.btnRegister.performClick();
        waitUntil(act::isFinishing);
        assertTrue(b.state().account(PHONE).checks("secret1"));
        // Once the register screen finishes, the sign-in fields get the new phone and password.
        waitUntil(() -> l.etUserName.getText().toString().equals(PHONE));
        assertEquals("secret1", l.etPassword.getText().toString());
    }

    @Test
    public void leavingInTheSecondAfterRegisteringKeepsTheAccount() throws Exception {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        FragmentRegisterBinding r = registerForm(c.get());
        r.etVerifyCode.setText(b.lastSms(PHONE));
        r.etPassword.setText("secret1");
        r.etConfirmPassword.setText("secret1");
        r.btnRegister.performClick();
        // Waits until the account exists and OkGo has no running call, so the reply has arrived
        // before the activity is torn down.
        waitUntil(() -> b.state().account(PHONE) != null
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().stop().destroy();
        Thread.sleep(3200); // the success step runs three one-second steps after the reply
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.state().account(PHONE).checks("secret1"));
    }

    @Test
    public void qqSignsInABoundIdentityAndCreatesTheAccountOfANewOne() {
        State.Account a = b.addUser("bob", "secret1");
        // Binds bob to the QQ identity this device will report, with the qq: prefix the backend
        // stores.
        a.qq = "qq:" + qqIdentity("OPENID1");
        // A bound identity goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), clickQq().getComponent().getClassName());

        qqIdentity("OPENID2");
        Intent first = clickQq();
        assertEquals(QQFirstLoginActivity.class.getName(), first.getComponent().getClassName());
        QQFirstLoginActivity q = Robolectric.buildActivity(QQFirstLoginActivity.class, first).setup().get();
        android.widget.EditText pw = q.findViewById(R.id.et_password);
        pw.setText("abc");
        q.findViewById(R.id.btn_complete_register).performClick();
        // Passwords under six characters are refused.
        assertEquals("密码不能少于6位", pw.getError().toString());
        pw.setText("secret2");
        q.findViewById(R.id.btn_complete_register).performClick();
        // The first-login screen returns to LoginActivity with the new user name, and that intent
        // then signs in to the main screen.
        Intent back = waitStarted(q);
        State.Account created = b.state().account(back.getStringExtra("user_name"));
        assertEquals("qq:OPENID2", created.qq);
        assertTrue(created.checks("secret2"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        assertEquals(MainActivity.class.getName(), waitStarted(login).getComponent().getClassName());
    }

    @Test
    public void weChatSignInNeedsTheAppThenChecksTheCodeWithTheBackend() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_type_wechat).performClick();
        // With no WeChat app on this device, the tap shows only the not-installed message.
        waitUntil(() -> shows(login, "未安装微信!!"));

        // A code the backend issued for wxUser1, not yet bound, leads to the first-login screen.
        Intent first = waitStarted(wx(BaseResp.ErrCode.ERR_OK, b.wechatCode("wxUser1")));
        assertEquals(WeChatFirstLoginActivity.class.getName(), first.getComponent().getClassName());
        WeChatFirstLoginActivity f = Robolectric.buildActivity(WeChatFirstLoginActivity.class, first).setup().get();
        ((android.widget.EditText) f.findViewById(R.id.et_password)).setText("secret2");
        f.findViewById(R.id.btn_complete_register).performClick();
        String user = waitStarted(f).getStringExtra("user_name");
        assertEquals("wx:wxUser1", b.state().account(user).wechat);

        // The same user is now bound, so the answer goes to LoginActivity with the user name and
        // the account's p() value as the password extra.
        Intent bound = waitStarted(wx(BaseResp.ErrCode.ERR_OK, b.wechatCode("wxUser1")));
        assertEquals(LoginActivity.class.getName(), bound.getComponent().getClassName());
        assertEquals(user, bound.getStringExtra("user_name"));
        assertEquals(b.state().account(user).p(), bound.getStringExtra("password"));
    }

    @Test
    public void weChatCancelDenialAndARefusedCodeShowTheirDialogs() {
        WXEntryActivity cancel = wx(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // After the cancel dialog, the positive button finishes the activity and starts
        // LoginActivity.
        assertTrue(TestUtil.dialogShows(cancel.getString(R.string.wechat_login_failure_user_cacel)));
        ((MaterialDialog) TestUtil.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());

        WXEntryActivity deny = wx(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertTrue(TestUtil.dialogShows(deny.getString(R.string.wechat_login_failure_deny)));
        ((MaterialDialog) TestUtil.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(deny).getNextStartedActivity().getComponent().getClassName());

        WXEntryActivity refused = wx(BaseResp.ErrCode.ERR_OK, "used-code");
        // A code the backend does not know shows the invalid-code dialog and starts nothing.
        waitUntil(() -> TestUtil.dialogShows("微信授权码无效"));
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    /** Passes the register screen's first step; the binding of its second. */
    private static FragmentRegisterBinding registerForm(RegisterActivity act) {
        FragmentGetVerifyCodeBinding v = DataBindingUtil.findBinding(act.findViewById(R.id.et_phone));
        // Waits for the captcha, fills in phone and captcha, and submits. The binding is returned
        // once the confirm-password field exists.
        waitUntil(() -> b.captcha() != null);
        v.etPhone.setText(PHONE);
        v.etVerifyCode.setText(b.captcha());
        v.btnRegister.performClick();
        waitUntil(() -> act.findViewById(R.id.et_confirm_password) != null);
        return DataBindingUtil.findBinding(act.findViewById(R.id.et_confirm_password));
    }

    /** Taps QQ on a fresh sign-in screen; what it opens. */
    private static Intent clickQq() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_type_qq).performClick();
        return waitStarted(login);
    }

    /** The QQ identity the tauth stand-in signs in with on this device. */
    private static String qqIdentity(String openId) {
        // The token is TOKEN_ plus the openid, so OPENID1 gives TOKEN_OPENID1. commit() writes
        // synchronously, so the next tap already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("qq_identity_YOUR_QQ_APP_ID", 0).edit()
                .putString("openid", openId).putString("access_token", "TOKEN_" + openId).commit();
        return openId;
    }

    /** WXEntryActivity started as WeChat starts it, with its answer to the SendAuth request. */
    private static WXEntryActivity wx(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "lxhz_wechat_login";
        Bundle extras = new Bundle();
        // The response fields are packed into extras by the SDK's own toBundle.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 0x27000D00;
        // The checksum comes from the SDK's own routine over the same content, SDK version and
        // package the extras carry, so the three values and the checksum agree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        // Returned after setup, so tests can read its dialogs and the activities it started.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }
}
