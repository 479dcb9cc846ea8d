/*
 * Base for the box tests: one backend per test class, and before each test a reset backend with
 * bob signed in. Subclasses open BoxActivity for a section type and then drive it through text.
 * Most steps first wait, via until, for the text to appear on screen or in the latest dialog, then
 * click the view showing it and idle the main looper so the click's work runs.
 */
package com.example.lxhz.box;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.api.Api;
import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.BoxApi;
import com.example.lxhz.backend.State;
import com.example.lxhz.feature.box.BoxActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;


/** Bob signed in with an empty box, and the steps the box tests take on BoxActivity. */
abstract class BoxScreen {
    /**
     * Shared by all tests of a class and started once in server, while bob and box are set anew
     * for each test.
     */
    static Backend b;
    State.Account bob;
    BoxActivity box;

    @BeforeClass
    public static void server() {
        b = Backend.start();
    }

    @Before
    public void signIn() {
        // TestUtil.signIn then resets the backend, creates bob and saves his session cookie for
        // Api.REMOTE.
        Backend.start();
        bob = TestUtil.signIn(b);
    }

    BoxApi.Section section(String op) {
        return BoxApi.section(bob, op);
    }

    void open(int type) {
        // The same extra that MainFragment sends, so type is the section's row index.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BoxActivity.class).putExtra(BoxActivity.ACTION_TYPE, type);
        box = Robolectric.buildActivity(BoxActivity.class, i).setup().get();
    }

    /** Idles (moving the clock a frame so lists lay out) until the condition holds. */
    static void until(BooleanSupplier c) {
        TestUtil.waitUntil(() -> {
            // Each poll advances the main looper's clock by 20 ms, so frame callbacks and posted
            // delays run; TestUtil.waitUntil gives up after 20 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return c.getAsBoolean();
        });
    }

    View screen() {
        return box.getWindow().getDecorView();
    }

    void see(String text) {
        until(() -> TestUtil.shows(screen(), text));
    }

    boolean showsRow(String text) {
        return find(screen(), text) != null;
    }

    /** The shown TextView whose text is exactly text. */
    static TextView find(View v, String text) {
        // Unlike TestUtil.shows, this needs the exact text, so a row named a does not match one
        // named ab.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the view showing text, or its nearest ancestor that listens for clicks. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // v is now the text view itself, or its first ancestor, that has a click listener.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(String text) {
        until(() -> showsRow(text));
        click(screen(), text);
    }

    /** The list row showing text. */
    View row(String text) {
        until(() -> showsRow(text));
        View v = find(screen(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The climb stops at the child whose parent is the RecyclerView, which is the whole item
        // view for that row.
        return v;
    }

    /** Opens the item's action sheet and picks an action. */
    void act(String item, String action) {
        row(item).findViewById(R.id.iv_action).performClick();
        tapDialog(action);
    }

    void menu(int id) {
        shadowOf(box).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    MaterialDialog dialog(String text) {
        until(() -> TestUtil.dialogShows(text));
        // Cast because the box screen's dialogs are used as MaterialDialog for their input field
        // and action buttons.
        return (MaterialDialog) TestUtil.dialog();
    }

    void tapDialog(String text) {
        until(() -> TestUtil.dialog() != null && find(TestUtil.dialog().getWindow().getDecorView(), text) != null);
        click(TestUtil.dialog().getWindow().getDecorView(), text);
    }

    /** Types into the input dialog titled title and confirms. */
    void input(String title, String text) {
        MaterialDialog d = dialog(title);
        // Sets the input field's text directly instead of typing, then confirms through the
        // positive button.
        d.getInputEditText().setText(text);
        positive(d);
    }

    static void positive(MaterialDialog d) {
        d.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
