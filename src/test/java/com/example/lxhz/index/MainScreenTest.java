/*
 * Runs MainActivity against a local backend that is started once for the class. Before each test,
 * the account from TestUtil.signIn is written into the secure preferences, so the screen opens
 * with that user. RxJava's computation scheduler is swapped for a TestScheduler, so the 30 s user
 * poll ticks only when a test moves the clock, and the hook is reset after each test. Tests click
 * views, then either idle the main looper or poll with TestUtil.waitUntil for replies that come
 * back on network threads. The update tests build a real package with keytool, aapt and jarsigner,
 * and a shadow package manager reads its JAR signatures.
 */
package com.example.lxhz.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.api.Api;
import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.MainApi;
import com.example.lxhz.backend.State;
import com.example.lxhz.feature.index.MainActivity;
import com.example.lxhz.feature.login.LoginActivity;
import com.example.lxhz.feature.scan.QRCodeScanActivity;
import com.example.lxhz.feature.scan.login.ScanLoginActivity;
import com.example.lxhz.feature.settings.SettingFragment;
import com.example.lxhz.feature.usercenter.buy.BuyPointActivity;
import com.example.lxhz.util.FileUtil;
import com.example.lxhz.util.sp.SecuritySharedPreference;
import com.lzy.okgo.OkGo;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import okhttp3.Request;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The main screen's pages, session, update, settings, VIP and the QR sign-in of a web page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** Passwords and codes go out here: the app must work on a phone that allows no cleartext. */
    @Rule
    public final TestRule noCleartext = TestUtil.noCleartext();

    /**
     * Shared by every test of the class and never reset here. Tests lock on it while changing
     * state that the server also serves.
     */
    private static Backend b;
    private final Application app = RuntimeEnvironment.getApplication();
    /** Drives Observable.interval (the 30 s user poll). */
    private final TestScheduler clock = new TestScheduler();
    /**
     * The account of the current test. Tests set its nickname and points directly and read points
     * and vip back after server calls.
     */
    private State.Account bob;
    /**
     * Kept by main() so that a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startBackend() {
        b = Backend.start();
    }

    @Before
    public void signedIn() throws Exception {
        // FileProvider keeps its roots (this test's storage directories) in a static cache that
        // outlives the test; a root from an earlier test would refuse this test's update file.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be opened before the static map can be cleared.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        bob = TestUtil.signIn(b);
        bob.nickname = "Bobby";
        // Stores the user name and the value of p() under the keys the screen signs in with.
        // main() then waits for this account's nickname.
        new SecuritySharedPreference(app).edit().putString("user_name", "bob").putString("p", bob.p()).apply();
        // Every computation-scheduler lookup now returns the test clock, so interval ticks fire
        // only on advanceTimeBy. This must come before main() starts the poll.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void resetHooks() {
        // Without this, the hook would reach later tests and hand them a clock that nobody
        // advances.
        RxJavaHooks.reset();
    }

    @Test
    public void iconsAndSwipesSwitchPages_backTwiceWithin3sLeaves() {
        MainActivity a = main();
        ViewPager pager = a.findViewById(R.id.pager_main);
        // Only the current page's icon uses its _p drawable.
        assertIcons(a, R.drawable.selector_nav_home_p, R.drawable.selector_nav_user, R.drawable.selector_nav_setting);
        click(a, R.id.iv_nav_setting);
        assertEquals(2, pager.getCurrentItem());
        assertIcons(a, R.drawable.selector_nav_home, R.drawable.selector_nav_user, R.drawable.selector_nav_setting_p);
        // A page change made on the pager, not through an icon, must also move the highlight once
        // the looper runs.
        pager.setCurrentItem(1, true);
        idle();
        assertIcons(a, R.drawable.selector_nav_home, R.drawable.selector_nav_user_p, R.drawable.selector_nav_setting);
        click(a, R.id.iv_nav_home);
        assertEquals(0, pager.getCurrentItem());
        assertIcons(a, R.drawable.selector_nav_home_p, R.drawable.selector_nav_user, R.drawable.selector_nav_setting);

        a.onBackPressed();
        idle();
        assertTrue(shows(a, "再按一次退出程序!"));
        // The first press shows the hint. After a full 3 s, the next press counts as a first press
        // again, so only the third press, right after the second, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        a.onBackPressed();
        assertFalse("3 s passed: the first press again", a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeListsTheSixBoxSectionsAndOpensOne() {
        MainActivity a = main();
        RecyclerView list = a.findViewById(R.id.rv_box);
        String[] titles = app.getResources().getStringArray(R.array.box_titles);
        // One row per entry of box_titles, six in all.
        assertEquals(6, list.getAdapter().getItemCount());
        for (String t : titles) assertTrue(t, TestUtil.shows(list, t));
        // Row 4 starts BoxActivity with its position as the type extra.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent box = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.lxhz.feature.box.BoxActivity", box.getComponent().getClassName());
        assertEquals(4, box.getIntExtra("type", -1));
    }

    @Test
    public void resumeFetchesUser_pollFindsSessionGoneAndSendsToSignIn() throws Exception {
        MainActivity a = main();
        bob.nickname = "";
        // A pause and resume fetches the user again. The empty nickname must then show the
        // placeholder text.
        controller.pause().resume();
        TestUtil.waitUntil(() -> shows(a, s(R.string.nickname_empty)));

        // a poll that fails on the network leaves the polling running
        TestUtil.network(false);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // The sleep lets the failed call return on its network thread before the looper runs its
        // callback.
        Thread.sleep(300);
        idle();
        TestUtil.network(true);

        // Clearing sessions makes the next poll find this session gone.
        synchronized (b) {
            b.state().sessions.clear(); // signed in elsewhere: the server forgot this session
        }
        // 30 s have passed since the last tick, so 29 s more stops one second short of the next
        // poll and no dialog shows yet. The last second fires the poll.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        idle();
        assertNull(TestUtil.dialog());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestUtil.waitUntil(() -> TestUtil.dialogShows(s(R.string.user_login_other_place)));
        // The negative button sends the user to sign-in and finishes the main screen.
        button(DialogAction.NEGATIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = ApkSignatures.class)
    public void newerVersionIsDownloadedCheckedAndOfferedForInstall() throws Exception {
        // The "release" signer matches the signature set on the installed app.
        MainActivity a = downloadUpdate("release");
        button(DialogAction.POSITIVE);
        // The installer is started for the package archive MIME type.
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    @Config(shadows = ApkSignatures.class)
    public void updateSignedWithAnotherKeyIsRefused() throws Exception {
        MainActivity a = downloadUpdate("other");
        // The "other" key does not match: nothing is started, a failure message shows, and the
        // downloaded file is gone.
        button(DialogAction.POSITIVE);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(shows(a, s(R.string.download_failure)));
        assertFalse(new File(FileUtil.getUpdateDir(), "lixianhezi.apk").exists());
    }

    @Test
    public void settingsRowSaysCurrentVersionIsNewest() {
        MainActivity a = main();
        click(a, R.id.iv_nav_setting);
        assertTrue(shows(a, "当前版本: 1.0"));
        click(a, R.id.layout_check_update);
        // The check ends with the newest-version message and opens no dialog.
        TestUtil.waitUntil(() -> shows(a, s(R.string.hint_neweast_version)));
        assertNull(TestUtil.dialog());
    }

    @Test
    public void aboutUsAndServiceRulesShowTheBackendsPages() throws Exception {
        MainActivity a = main();
        click(a, R.id.iv_nav_setting);
        click(a, R.id.layout_about_us);
        // Each row opens a dialog fragment tagged about_us or rule. page() fetches the URL its
        // WebView loaded and checks the title.
        assertTrue(page(a, "about_us").contains("<title>关于我们</title>"));
        click(a, R.id.layout_rule);
        assertTrue(page(a, "rule").contains("<title>服务协议</title>"));
    }

    @Test
    public void reportSendsTheLinkAndRefusesAnEmptyOne() {
        MainActivity a = main();
        click(a, R.id.iv_nav_setting);
        click(a, R.id.layout_report);
        ((MaterialDialog) TestUtil.dialog()).getInputEditText().setText("");
        // An empty link gets the empty-link message.
        button(DialogAction.POSITIVE);
        TestUtil.waitUntil(() -> shows(a, s(R.string.no_empty_offline_url)));

        click(a, R.id.layout_report);
        ((MaterialDialog) TestUtil.dialog()).getInputEditText().setText("magnet:?xt=urn:btih:0123abcd");
        button(DialogAction.POSITIVE);
        TestUtil.waitUntil(() -> TestUtil.dialogShows(s(R.string.report_response)));
        // Only the non-empty second link reaches the backend's report list.
        assertEquals(Collections.singletonList("magnet:?xt=urn:btih:0123abcd"), b.state().reports);
    }

    @Test
    public void signOutEndsTheSessionAndClearsThePassword() {
        MainActivity a = main();
        click(a, R.id.iv_nav_setting);
        click(a, R.id.layout_logout);
        assertTrue(TestUtil.dialogShows(s(R.string.confirm_to_logout)));
        button(DialogAction.POSITIVE);
        TestUtil.waitUntil(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The stored entry becomes an empty string rather than being removed, since the null
        // default is not returned.
        assertEquals("", new SecuritySharedPreference(app).getString("p", null));
        synchronized (b) {
            // After sign-out, no backend session still holds a user.
            assertTrue(b.state().sessions.values().stream().noneMatch(x -> x.user != null));
        }
    }

    @Test
    public void becomeVipTakesPoints_tooFewOffersRecharge() {
        // 350 points pay for three months; 350 - 3 * POINTS_PER_MONTH is the 50 that the later
        // refusal text quotes.
        bob.point = 350;
        MainActivity a = main();
        click(a, R.id.iv_nav_user_center);
        vip(a, R.id.layout_vip3);
        TestUtil.waitUntil(() -> shows(a, s(R.string.become_vip_complete)));
        assertEquals(350 - 3 * MainApi.POINTS_PER_MONTH, bob.point);
        assertEquals(3, bob.vip);

        // Six months cost more than the 50 left, so nothing is charged. The snackbar action opens
        // the point purchase screen.
        vip(a, R.id.layout_vip6);
        String refusal = "积分不足, 开通6个月VIP需要" + 6 * MainApi.POINTS_PER_MONTH + "积分, 当前50积分";
        TestUtil.waitUntil(() -> shows(a, refusal));
        assertEquals(50, bob.point);
        a.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(BuyPointActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedWebCodeIsApprovedWithStoredCredentials_otherCodesIgnored() {
        // The scan screen needs the camera grant to open the reader view.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity a = main();
        click(a, R.id.iv_scan);
        Intent scanIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class, scanIntent).setup().get();
        idle();
        QRCodeReaderView camera = scan.findViewById(R.id.qrdecoderview);
        // A plain web URL is not a sign-in code, so the scanner starts nothing.
        camera.decode("http://www.example.com/?token=abc", new PointF[]{new PointF(1, 2)});
        assertNull(shadowOf(scan).getNextStartedActivity());
        // A fresh web sign-in code from the backend. Decoding it finishes the scanner and passes
        // the code on to ScanLoginActivity.
        String code = MainApi.webQrLogin(b);
        camera.decode(code, new PointF[]{new PointF(1, 2)});
        assertTrue(scan.isFinishing());

        ScanLoginActivity login = scanLogin(shadowOf(scan).getNextStartedActivity());
        login.findViewById(R.id.btn_login).performClick();
        TestUtil.waitUntil(() -> TestUtil.dialogShows("登陆成功"));
        // The backend has linked the code to this test's very account object.
        assertSame(bob, MainApi.webQrUser(b, code));
    }

    @Test
    public void cancelLeavesTheWebSignInWaiting_anExpiredCodeSaysSo() {
        String code = MainApi.webQrLogin(b);
        ScanLoginActivity login = scanLogin(new Intent(app, ScanLoginActivity.class).putExtra("scan_login_url", code));
        login.findViewById(R.id.btn_cancel).performClick();
        assertTrue(login.isFinishing());
        // Cancel finishes the screen without approving, so the code still has no user.
        assertNull(MainApi.webQrUser(b, code));

        // Keeps everything up to and including the last '=' and swaps the value after it, so ?k=v
        // becomes ?k=gone, a code the backend has never issued.
        String expired = code.substring(0, code.lastIndexOf('=') + 1) + "gone";
        ScanLoginActivity late = Robolectric.buildActivity(ScanLoginActivity.class,
                new Intent(app, ScanLoginActivity.class).putExtra("scan_login_url", expired)).setup().get();
        TestUtil.waitUntil(() -> shows(late, "二维码已失效"));
    }

    // ---- helpers

    private MainActivity main() {
        // Stored in controller for lifecycle calls. The wait ends when the nickname, or the
        // empty-nickname text, shows, which means the user fetch has returned.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        TestUtil.waitUntil(() -> shows(a, bob.nickname.isEmpty() ? s(R.string.nickname_empty) : bob.nickname));
        return a;
    }

    private ScanLoginActivity scanLogin(Intent intent) {
        assertEquals(ScanLoginActivity.class.getName(), intent.getComponent().getClassName());
        ScanLoginActivity login = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup().get();
        // Waits until the login button is shown before any test taps it.
        TestUtil.waitUntil(() -> login.findViewById(R.id.btn_login).isShown());
        return login;
    }

    /**
     * months is the view id of a row in the sheet, such as layout_vip3, not a count. The sheet is
     * the window of the dialog that TestUtil.dialog() returns.
     */
    private void vip(MainActivity a, int months) {
        click(a, R.id.layout_modify_become_vip);
        View sheet = TestUtil.dialog().getWindow().getDecorView();
        sheet.findViewById(months).performClick();
        sheet.findViewById(R.id.btn_become_vip).performClick();
    }

    /** The page the dialog's WebView loads, as the backend serves it. */
    private String page(MainActivity a, String tag) throws Exception {
        SettingFragment settings = null;
        // Keeps the last SettingFragment found. Its child manager holds the tagged dialog.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof SettingFragment) settings = (SettingFragment) f;
        DialogFragment dialog = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag(tag);
        WebView web = find(dialog.getDialog().getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The dialog is dismissed and the looper idled, so the next click starts with no dialog
        // open.
        dialog.dismiss();
        idle();
        // The page is fetched with the app's own OkGo client, so the request goes out with the
        // same client setup the app uses.
        assertTrue(url, url.startsWith(Api.ANDROID_API));
        return OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * Depth-first search of the view tree. It returns the first view of the type, or null if there
     * is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Compares the resource each nav icon's drawable was created from, in order home, user center,
     * setting.
     */
    private void assertIcons(MainActivity a, int home, int user, int setting) {
        int[] ids = {R.id.iv_nav_home, R.id.iv_nav_user_center, R.id.iv_nav_setting};
        int[] want = {home, user, setting};
        for (int i = 0; i < 3; i++) {
            assertEquals(want[i], shadowOf(((ImageView) a.findViewById(ids[i])).getDrawable()).getCreatedFromResId());
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the main-thread work the click posted, so its effects can be checked next.
        idle();
    }

    private static void button(DialogAction which) {
        ((MaterialDialog) TestUtil.dialog()).getActionButton(which).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(Activity a, String text) {
        return TestUtil.shows(a.getWindow().getDecorView(), text);
    }

    private String s(int id) {
        return app.getString(id);
    }

    // ---- the update package

    /** The app is signed with "release"; the backend offers version 1.1 signed with signer. */
    private MainActivity downloadUpdate(String signer) throws Exception {
        // A fresh directory for this test's keystores, manifest and package.
        File dir = Files.createTempDirectory("update").toFile();
        // Makes the installed app appear signed with the "release" certificate, the one an
        // accepted update must carry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(key(dir, "release").getEncoded())};
        // Creates the "other" key as well, so updatePackage can sign with either name.
        key(dir, "other");
        byte[] apk = updatePackage(dir, "1.1", signer);
        // The backend now offers 1.1 with exactly these bytes.
        synchronized (b) {
            b.state().version = "1.1";
            b.state().apk = apk;
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = main();
        // Lets 10 s of posted delays run on the main looper before waiting for the update dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestUtil.waitUntil(() -> TestUtil.dialogShows(s(R.string.new_version_can_update)));
        ((MaterialDialog) TestUtil.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog progress = (MaterialDialog) TestUtil.dialog();
        assertEquals(s(R.string.download_update), progress.getTitleView().getText().toString());
        TestUtil.waitUntil(() -> TestUtil.dialogShows("更新包下载完成"));
        // Max and current progress both equal the package length, and the file on disk holds
        // exactly the served bytes.
        assertEquals(apk.length, progress.getMaxProgress());
        assertEquals(apk.length, progress.getCurrentProgress());
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtil.getUpdateDir(), "lixianhezi.apk").toPath()));
        return a;
    }

    /**
     * Serves as both store and key password for every generated key.
     */
    private static final String STORE_PASS = "release";

    /** A signing key (made here: the app's own release key is not in the project). */
    private static Certificate key(File dir, String name) throws Exception {
        File store = new File(dir, name + ".p12");
        // keytool from the running JDK writes a PKCS12 store with one 2048-bit RSA key. The file
        // name and the alias are both name, which updatePackage relies on when signing.
        run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", name, "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=lxhz", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", STORE_PASS, "-keypass", STORE_PASS);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        // The self-signed certificate stored under that alias.
        return ks.getCertificate(name);
    }

    /** This app's package at a newer version, built with aapt and signed with the key. */
    private static byte[] updatePackage(File dir, String version, String key) throws Exception {
        File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, "update.apk");
        // A minimal manifest for this app's package name with versionCode 2 and the given
        // versionName.
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.lxhz\" android:versionCode=\"2\" android:versionName=\"" + version
                + "\"><application/></manifest>").getBytes("UTF-8"));
        // aapt, found on PATH, links the manifest against framework resources at a fixed path. The
        // package holds no code.
        run("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath());
        // jarsigner adds a v1 signature with the key stored under alias key in key.p12.
        run(System.getProperty("java.home") + "/bin/jarsigner", "-keystore", new File(dir, key + ".p12").getPath(),
                "-storepass", STORE_PASS, apk.getPath(), key);
        return Files.readAllBytes(apk.toPath());
    }

    private static void run(String... cmd) throws Exception {
        // Output is discarded. A non-zero exit throws with the command line as the message.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd));
    }

    /**
     * The device reads a package's JAR (v1) signature; Robolectric's parser cannot, so the
     * signatures are read here from the file with java.util.jar (every entry must verify).
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class ApkSignatures extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected PackageInfo getPackageArchiveInfo(String path, int flags) {
            // The parent is asked without GET_SIGNATURES and fills in the rest. Signatures are
            // added here only if the caller asked for them.
            PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
            if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) return info;
            // With verification on, an entry's certificates are known only after its stream has
            // been read to the end.
            try (JarFile jar = new JarFile(path, true)) {
                Certificate[] certs = null;
                byte[] buf = new byte[8192];
                for (JarEntry e : Collections.list(jar.entries())) {
                    // Directories and META-INF signature files carry no certificates, so they are
                    // skipped.
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    try (InputStream in = jar.getInputStream(e)) {
                        while (in.read(buf) >= 0) { }
                    }
                    certs = e.getCertificates();
                    // A single unsigned entry makes the whole package count as unsigned.
                    if (certs == null) return null;
                }
                // A package with no content entries also gives null.
                if (certs == null) return null;
                // Reports one Signature: the first certificate of the last entry checked.
                info.signatures = new Signature[]{new Signature(certs[0].getEncoded())};
                return info;
            } catch (Exception e) {
                // A digest mismatch throws a SecurityException while reading, and that, like an
                // unreadable file, returns null.
                return null;
            }
        }
    }
}
