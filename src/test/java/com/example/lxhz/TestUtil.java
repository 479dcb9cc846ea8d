package com.example.lxhz;

import android.app.Dialog;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lxhz.api.Api;
import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.State;
import com.lzy.okgo.OkGo;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers the screen tests share: waiting for the backend's answers to reach the main thread, and
 * reading what a screen or dialog shows.
 */
public final class TestUtil {
    private TestUtil() {
    }

    /** A fresh backend with bob signed in: his session cookie is in the app's cookie store. */
    public static State.Account signIn(Backend b) {
        b.reset();
        State.Account bob = b.addUser("bob", "pw");
        OkGo.getInstance().getCookieJar().getCookieStore().saveCookie(HttpUrl.parse(Api.REMOTE),
                Collections.singletonList(b.loginCookie("bob", Api.REMOTE)));
        return bob;
    }

    /** Runs the main looper until the condition holds (requests run on real background threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether some TextView under the view shows exactly or contains the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Whether the dialog shown last is showing and shows the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = dialog();
        return dialog != null && shows(dialog.getWindow().getDecorView(), text);
    }

    /** A phone that allows no cleartext traffic, for the screens that send passwords and codes. */
    public static TestRule noCleartext() {
        return new ExternalResource() {
            @Override
            protected void before() {
                NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
            }

            @Override
            protected void after() {
                NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
            }
        };
    }

    /** Cuts the app off the backend (a dead proxy), or joins it again. */
    public static void network(boolean on) {
        if (on) Backend.start();
        else {
            System.setProperty("http.proxyPort", "1");
            System.setProperty("https.proxyPort", "1");
        }
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
    }
}
