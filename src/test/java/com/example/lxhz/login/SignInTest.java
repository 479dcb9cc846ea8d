/*
 * Drives the sign-in screens end to end under Robolectric against one Backend that is started for
 * the whole class and reset before each test. Each test builds a real activity, acts on its views
 * or dialogs, and waits with waitUntil for asynchronous answers. It then checks the screen
 * reached, taken from the next started Intent, against the backend or the stored preferences. The
 * find-password test reads the URL its WebView loaded and then plays that page's forms itself over
 * OkHttp, sharing OkGo's cookie jar. The helpers at the end turn stored credentials, form posts
 * and the started-activity queue into single calls.
 */
package com.example.lxhz.login;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.State;
import com.example.lxhz.databinding.ActivityLoginBinding;
import com.example.lxhz.api.Api;
import com.example.lxhz.feature.findpassword.FindPasswordActivity;
import com.example.lxhz.feature.index.MainActivity;
import com.example.lxhz.util.FileUtil;
import com.lzy.okgo.OkGo;
import com.example.lxhz.feature.login.LoginActivity;
import com.example.lxhz.feature.splash.SplashActivity;
import com.example.lxhz.util.sp.SecuritySharedPreference;

import android.databinding.DataBindingUtil;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.lxhz.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auto sign-in at launch, password sign-in with its captcha rule, find password, update check. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** Passwords and codes go out here: the app must work on a phone that allows no cleartext. */
    @Rule
    public final TestRule noCleartext = TestUtil.noCleartext();

    private static Backend b;

    @BeforeClass
    public static void startBackend() {
        b = Backend.start();
    }

    @Before
    public void reset() {
        // Runs before each test, so whatever one test adds to the backend (accounts, update
        // version, SMS codes) does not carry into the next.
        b.reset();
    }

    @Test
    public void splashSignsInWithStoredCredentialsElseShowsSignIn() {
        // The stored credential is the account's p() value, not the typed password; the splash
        // check accepts only that value.
        State.Account a = b.addUser("bob", "secret1");
        // Three cases: a matching stored pair opens the main screen, a wrong stored value falls
        // back to sign-in, and no stored user also falls back to sign-in.
        assertEquals(MainActivity.class.getName(), splashGoesTo("bob", a.p()));
        assertEquals(LoginActivity.class.getName(), splashGoesTo("bob", "stale"));
        assertEquals(LoginActivity.class.getName(), splashGoesTo("", ""));
    }

    @Test
    public void passwordSignInRefusesEmptyFieldsThenAsksForCaptcha() {
        State.Account a = b.addUser("bob", "secret1");
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out before they are clicked.
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding v = DataBindingUtil.findBinding(act.findViewById(R.id.btn_login));
        // Both fields are empty: only the user-name error is expected at first, and the password
        // is checked once a name is filled in.
        v.btnLogin.performClick();
        assertEquals(act.getString(R.string.error_empty_user_name), v.etUserName.getError().toString());
        v.etUserName.setText("bob");
        v.btnLogin.performClick();
        assertEquals(act.getString(R.string.password_not_null), v.etPassword.getError().toString());

        v.etPassword.setText("wrong");
        v.btnLogin.performClick();
        // The sign-in request is asynchronous, so the wrong-password message is awaited rather
        // than asserted at once.
        waitUntil(() -> shows(act, "密码错误"));
        v.etPassword.setText("secret1");
        v.btnLogin.performClick();
        // This time the correct password does not sign in directly; a captcha dialog is shown
        // instead.
        waitUntil(() -> TestUtil.dialogShows("请填写验证码"));
        MaterialDialog d = (MaterialDialog) TestUtil.dialog();
        ImageView image = d.getCustomView().findViewById(R.id.iv_check_view);
        // Waits for both the loaded image and the backend's issued code, because b.captcha() is
        // read just below and could still be null.
        waitUntil(() -> image.getDrawable() != null && b.captcha() != null);

        d.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> shows(act, "验证码不能为空"));
        android.widget.EditText code = d.getCustomView().findViewById(R.id.et_verify_code);
        code.setText(b.captcha());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // waitStarted pops the next started Intent; the expected one is the main screen.
        Intent next = waitStarted(act);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SecuritySharedPreference sp = new SecuritySharedPreference(act);
        assertEquals("bob", sp.getString("user_name", ""));
        // After sign-in the preferences hold the account's p() value, the same value the splash
        // test writes.
        assertEquals(a.p(), sp.getString("p", ""));
    }

    @Test
    public void updateCheckDownloadsTheNewerVersionAndOffersToInstall() {
        b.state().version = "1.1";
        b.state().apk = new byte[300000];
        // A seeded Random(1) fills the 300000-byte APK, so every run serves the same bytes to
        // compare against the file on disk.
        new java.util.Random(1).nextBytes(b.state().apk);
        // Storage permission is granted up front; the update file is written under
        // FileUtil.getUpdateDir().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity closed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nine seconds of main-looper time pass with no dialog, so the update offer must come
        // later than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(TestUtil.dialog());
        // Accepts the offer on the first activity, then dismisses its progress dialog at once.
        startDownload(closed).dismiss();
        long later = System.currentTimeMillis() + 3000;
        // Spins on wall-clock time for 3 s; after that no dialog may be showing, so the dismissed
        // download never reached the install prompt.
        waitUntil(() -> System.currentTimeMillis() > later);
        assertNull(TestUtil.dialog());

        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MaterialDialog progress = startDownload(act);
        waitUntil(() -> TestUtil.dialogShows("安装更新"));
        // Progress counts bytes: the bar ends at the full 300000.
        assertEquals(300000, progress.getCurrentProgress());
        File apk = new File(FileUtil.getUpdateDir(), "lixianhezi.apk");
        // The saved file must match the served bytes exactly, not merely in length.
        assertTrue(Arrays.equals(b.state().apk, readAll(apk)));
        ((MaterialDialog) TestUtil.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent install = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install offer starts an ACTION_VIEW Intent typed as an Android package archive.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Waits for the update check, accepts the offer; the download's progress dialog. */
    private static MaterialDialog startDownload(LoginActivity act) {
        // Advances the main looper 10 s on top of any earlier idle time, so the delayed update
        // check gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> TestUtil.dialogShows(act.getString(R.string.new_version_can_update)));
        ((MaterialDialog) TestUtil.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The progress dialog is checked right after the click, with no wait, so it must open
        // synchronously.
        assertTrue(TestUtil.dialogShows(act.getString(R.string.download_update)));
        return (MaterialDialog) TestUtil.dialog();
    }

    @Test
    public void findPasswordPageSetsANewPasswordThatSignsIn() throws Exception {
        State.Account a = b.addUser("bob", "secret1");
        a.mobile = "13800138000";
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Api.USER_API + "?op=findpassword", url);

        String page = submit(url, fetch(url, null), "mobile", "13900000000");
        assertTrue(page.contains("该手机号未注册"));
        page = submit(url, page, "mobile", "13800138000");
        assertTrue(page.contains("短信验证码已发送"));
        String form = page;
        assertTrue(submit(url, form, "code", "000000", "password", "newpass1", "password2", "newpass1").contains("短信验证码错误"));
        page = submit(url, form, "code", b.lastSms("13800138000"), "password", "newpass1", "password2", "newpass1");
        assertTrue(page.contains("密码已重置"));

        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding v = DataBindingUtil.findBinding(act.findViewById(R.id.btn_login));
        v.etUserName.setText("bob");
        v.etPassword.setText("newpass1");
        v.btnLogin.performClick();
        assertEquals(MainActivity.class.getName(), waitStarted(act).getComponent().getClassName());
    }

    /** Fills the page's form with the fields given (keeping its hidden ones) and posts it where it says. */
    private static String submit(String url, String page, String... fields) throws Exception {
        // The action is taken from the first post form whose markup is spelled exactly this way;
        // any other attribute order fails the assertion below.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
        assertTrue(action.find());
        FormBody.Builder form = new FormBody.Builder();
        // Hidden inputs must appear as name, type, value in that order; each one is copied so that
        // the page's own tokens go back with the post.
        Matcher hidden = Pattern.compile("name=\"(\\w+)\" type=\"hidden\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) form.add(hidden.group(1), hidden.group(2));
        // The fields alternate name, value, name, value; an odd count would index past the end of
        // the array.
        for (int i = 0; i < fields.length; i += 2) {
            // Each given field must exist on the page, so a renamed input fails here instead of
            // being posted unnoticed.
            assertTrue(page.contains("name=\"" + fields[i] + "\""));
            form.add(fields[i], fields[i + 1]);
        }
        // A relative action such as "?op=x" is resolved against the page URL before posting.
        return fetch(HttpUrl.parse(url).resolve(action.group(1)).toString(), form.build());
    }

    private static String fetch(String url, FormBody body) throws Exception {
        Request.Builder r = new Request.Builder().url(url);
        // A null body means a plain GET; the first call uses this to load the blank page.
        if (body != null) r.post(body);
        // OkGo's cookie jar lets each step carry the session of the step before it and share
        // cookies with the app's client; the response is closed after its body has been read.
        try (Response res = new OkHttpClient.Builder().cookieJar(OkGo.getInstance().getCookieJar()).build().newCall(r.build()).execute()) {
            return res.body().string();
        }
    }

    private static byte[] readAll(File f) {
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            // The I/O error is wrapped in an AssertionError, so an unreadable APK fails the test
            // with its cause.
            throw new AssertionError(e);
        }
    }

    /**
     * Writes the given pair as the stored credentials, launches the splash screen, and returns the
     * class name of the screen it moves on to.
     */
    private String splashGoesTo(String user, String p) {
        SecuritySharedPreference.SecurityEditor e = new SecuritySharedPreference(RuntimeEnvironment.getApplication()).edit();
        e.putString("user_name", user);
        e.putString("p", p);
        e.apply();
        SplashActivity act = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return waitStarted(act).getComponent().getClassName();
    }

    /**
     * A one-element array is used because the lambda cannot assign a local variable;
     * getNextStartedActivity removes each Intent it returns, so repeated calls move through the
     * queue.
     */
    static Intent waitStarted(Activity act) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Searches the whole window, the decor view, for the text, so messages outside the content
     * layout are found as well.
     */
    static boolean shows(Activity act, String text) {
        return TestUtil.shows(act.getWindow().getDecorView(), text);
    }
}
