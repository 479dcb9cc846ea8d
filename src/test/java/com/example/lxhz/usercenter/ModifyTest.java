/*
 * Drives the profile editor and the password and security-code screen under Robolectric against a
 * Backend started once per class, with bob signed in before each test. Screens are opened with
 * Intent extras, filled field by field, and each save is checked both on screen and in bob's
 * backend record. An Events subscriber is registered on RxBus around each test. It counts the
 * user-info and logout events the screens post, so a profile save can be shown to post one update,
 * and a password change exactly one logout. The noCleartext rule holds for all of these requests.
 */
package com.example.lxhz.usercenter;

import static com.example.lxhz.TestUtil.dialog;
import static com.example.lxhz.TestUtil.dialogShows;
import static com.example.lxhz.TestUtil.shows;
import static com.example.lxhz.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.State;
import com.example.lxhz.bean.event.LogoutEvent;
import com.example.lxhz.bean.event.UserInfoUpdateEvent;
import com.example.lxhz.feature.usercenter.modify.data.ModifyActivity;
import com.example.lxhz.feature.usercenter.modify.password.ModifyPasswordActivity;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/** Profile, phone binding, password and security code screens of the user centre. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTest {
    /** Passwords and codes go out here: the app must work on a phone that allows no cleartext. */
    @Rule
    public final TestRule noCleartext = TestUtil.noCleartext();

    private static Backend b;
    private State.Account bob;
    /**
     * A new subscriber per test instance, so the counts start at zero for every test.
     */
    private final Events events = new Events();

    /** What the main screen listens for. */
    public static class Events {
        /**
         * Incremented on the main thread; the tests read them only after waiting or clicking
         * there.
         */
        int userInfo, logout;

        @Subscribe(thread = EventThread.MAIN_THREAD)
        public void on(UserInfoUpdateEvent e) {
            userInfo++;
        }

        @Subscribe(thread = EventThread.MAIN_THREAD)
        public void on(LogoutEvent e) {
            logout++;
        }
    }

    @BeforeClass
    public static void startBackend() {
        b = Backend.start();
    }

    @Before
    public void signIn() {
        bob = TestUtil.signIn(b);
        // Registered only after sign-in, so events posted during sign-in are not counted.
        RxBus.get().register(events);
    }

    @After
    public void unregister() {
        // Unregistering after each test stops earlier subscribers from piling up on the shared
        // bus.
        RxBus.get().unregister(events);
    }

    @Test
    public void editProfilePrefillsRefusesEmptyNicknameAndSaves() {
        bob.mobile = "13800000001";
        bob.email = "bob@mail.cn";
        // bound=true tells the screen the phone is already bound; the backend record is set to
        // match just above.
        Activity a = modify("Bob", "bob@mail.cn", "13800000001", true);
        assertEquals("Bob", text(a, R.id.et_nickname));
        assertEquals("bob@mail.cn", text(a, R.id.et_email));
        assertEquals("13800000001", text(a, R.id.et_mobile_phone));
        // already bound: the phone cannot be bound again
        Button bind = a.findViewById(R.id.btn_bind_mobile);
        assertFalse(bind.isEnabled());
        assertFalse(a.findViewById(R.id.et_mobile_phone).isEnabled());
        assertEquals("已绑定", bind.getText().toString());

        set(a, R.id.et_nickname, "");
        click(a, R.id.btn_save_info);
        assertTrue(shows(a.getWindow().getDecorView(), "昵称不能为空"));
        // An empty nickname is refused with a message only: no request is sent and no dialog
        // opens.
        assertNull(dialog());

        set(a, R.id.et_nickname, "Bobby");
        set(a, R.id.et_email, "bobby@mail.cn");
        click(a, R.id.btn_save_info);
        waitUntil(() -> dialogShows("资料修改成功"));
        assertEquals("Bobby", bob.nickname);
        assertEquals("bobby@mail.cn", bob.email);
        // The mobile number is left unchanged by a profile save on a bound account.
        assertEquals("13800000001", bob.mobile);
        // One successful save posts exactly one user-info event.
        assertEquals(1, events.userInfo);
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindPhoneWithSmsCode() {
        Activity a = modify("bob", "", "", false);
        Button bind = a.findViewById(R.id.btn_bind_mobile);
        set(a, R.id.et_mobile_phone, "1391234567");
        // A 10-digit number keeps the bind button disabled; 11 digits enable it.
        assertFalse(bind.isEnabled());
        set(a, R.id.et_mobile_phone, "13912345678");
        assertTrue(bind.isEnabled());
        bind.performClick();
        waitUntil(() -> a.findViewById(R.id.et_verify_code).isShown());
        // After sending, the button reads "已发送" and stays disabled, which stops a second code from
        // being sent.
        assertEquals("已发送", bind.getText().toString());
        assertFalse(bind.isEnabled());
        String sms = b.lastSms("13912345678");
        assertNotNull(sms);

        click(a, R.id.btn_save_info);
        assertTrue(shows(a.getWindow().getDecorView(), "验证码不能为空"));
        set(a, R.id.et_verify_code, sms.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_save_info);
        waitUntil(() -> shows(a.getWindow().getDecorView(), "短信验证码错误"));
        // A wrong code binds nothing.
        assertNull(bob.mobile);

        set(a, R.id.et_verify_code, sms);
        click(a, R.id.btn_save_info);
        waitUntil(() -> dialogShows("资料修改成功"));
        assertEquals("13912345678", bob.mobile);
    }

    @Test
    public void bindCodeRefusedWhenAccountGotBoundMeanwhile() {
        Activity a = modify("bob", "", "", false);
        // The backend binds a phone after the screen opened as unbound, so the app's view is out
        // of date when the code is asked for.
        bob.mobile = "13800000001";
        set(a, R.id.et_mobile_phone, "13912345678");
        click(a, R.id.btn_bind_mobile);
        waitUntil(() -> shows(a.getWindow().getDecorView(), "该账号已绑定手机"));
        assertFalse(a.findViewById(R.id.et_verify_code).isShown());
        // The refusal happens before any SMS is sent, and the code field stays hidden.
        assertNull(b.lastSms("13912345678"));
    }

    @Test
    public void changePasswordSignsOutOnce() {
        AppCompatActivity a = password(true);
        assertEquals("修改密码", a.getSupportActionBar().getTitle().toString());
        set(a, R.id.et_text1, "pw");
        click(a, R.id.btn_save);
        assertTrue(shows(a.getWindow().getDecorView(), "密码不能为空"));

        set(a, R.id.et_text1, "wrong");
        set(a, R.id.et_text2, "newpw");
        click(a, R.id.btn_save);
        waitUntil(() -> shows(a.getWindow().getDecorView(), "原密码错误"));
        // A wrong old password leaves the backend password as "pw", the value the sign-in helper
        // gives bob.
        assertEquals("pw", bob.password);

        set(a, R.id.et_text1, "pw");
        click(a, R.id.btn_save);
        waitUntil(() -> dialogShows("修改成功,请重新登录"));
        assertEquals("newpw", bob.password);
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> events.logout > 0);
        // Confirming the dialog posts the logout exactly once.
        assertEquals(1, events.logout);
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeSecurityCodeStaysOnScreen() {
        // The screen opens in security-code mode and needs the current code to be "1234".
        bob.anquanma = "1234";
        AppCompatActivity a = password(false);
        assertEquals("修改安全码", a.getSupportActionBar().getTitle().toString());
        set(a, R.id.et_text1, "1234");
        click(a, R.id.btn_save);
        // With the new code empty, the save is refused.
        assertTrue(shows(a.getWindow().getDecorView(), "安全码不能为空"));

        set(a, R.id.et_text2, "5678");
        click(a, R.id.btn_save);
        waitUntil(() -> shows(a.getWindow().getDecorView(), "安全码修改成功"));
        assertEquals("5678", bob.anquanma);
        assertFalse(a.isFinishing());
        // Unlike a password change, this one shows a message, keeps the screen open and posts no
        // logout.
        assertEquals(0, events.logout);
    }

    private static Activity modify(String nick, String email, String mobile, boolean bound) {
        // The extras carry the current nickname, email and mobile, plus whether the phone is
        // already bound.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ModifyActivity.class)
                .putExtra("nick_name", nick).putExtra("email", email).putExtra("mobile", mobile).putExtra("id_bind", bound);
        return Robolectric.buildActivity(ModifyActivity.class, i).setup().get();
    }

    private static AppCompatActivity password(boolean modifyPassword) {
        // true opens the password mode and false the security-code mode, as the titles checked in
        // the tests show.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)
                .putExtra("modify_password", modifyPassword);
        return Robolectric.buildActivity(ModifyPasswordActivity.class, i).setup().get();
    }

    private static String text(Activity a, int id) {
        // Reads an EditText's current text; only EditText ids are passed to it.
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitUntil(() -> true);
    }
}
