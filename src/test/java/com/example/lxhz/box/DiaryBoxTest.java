/*
 * Robolectric tests of the diary box cover browsing folders, opening locked items, the item sheet
 * and making folders. They also cover the diary screen's view, edit and create flows. Every
 * activity is built through start, which keeps its controller in started so that close can tear
 * each one down and a test can recreate the last screen. The box is opened as type 4, and each
 * diary screen is built from the intent the box started, which next takes. The rich editor page is
 * driven from its WebViewClient: write reports HTML through a re-callback URL, and onPageFinished
 * is fired by hand where the editor's queued script matters.
 */
package com.example.lxhz.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.backend.BoxApi;
import com.example.lxhz.backend.BoxApi.Item;
import com.example.lxhz.feature.box.BoxActivity;
import com.example.lxhz.feature.box.diary.edit.DiaryDetailActivity;
import com.example.lxhz.feature.box.diary.edit.EditDiaryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/** The diary box (BoxActivity type 4) and its diary screen against the stand-in box.php op=txt. */
@RunWith(RobolectricTestRunner.class)
public class DiaryBoxTest extends BoxScreen {
    /**
     * The txt section, reassigned before each test. Tests seed items into it and read back titles,
     * data, flags and parents.
     */
    private BoxApi.Section s;
    /**
     * Controllers of every activity the test built, in build order; the last one is the screen a
     * test may recreate.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void diaries() {
        s = section("txt");
    }

    @After
    public void close() {
        // Runs each controller through pause, stop and destroy so that no activity outlives its
        // test.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    @Test
    public void browsesFoldersUpAndBack() {
        Item trips = s.add("0", "trips", "dir");
        s.add(trips.id, "day one", "txt");
        s.add("0", "note", "txt");
        openBox();
        tap("trips");
        see("day one");
        assertFalse(showsRow("note"));
        // Both the BoxApi.UP row and the back key leave a folder. At the top level, back finishes
        // the box.
        tap(BoxApi.UP);
        see("note");
        tap("trips");
        see("day one");
        box.onBackPressed();
        see("note");
        assertFalse(box.isFinishing());
        box.onBackPressed();
        assertTrue(box.isFinishing());
    }

    @Test
    public void lockedItemsOpenOnlyWithPassword() {
        Item vault = s.add("0", "vault", "dir");
        vault.pass = "k";
        s.add(vault.id, "inside", "txt");
        Item secret = s.add("0", "secret", "txt");
        secret.pass = "k";
        secret.data = "hidden words";
        openBox();
        // A wrong password shows "密码错误" and starts no diary screen; the right one opens the diary
        // with its content.
        tap("secret");
        input("打开加密日记", "x");
        see("密码错误");
        assertNull(shadowOf(box).getNextStartedActivity());
        tap("secret");
        input("打开加密日记", "k");
        see(detail(), "hidden words");

        tap("vault");
        // An empty password is refused with "密码不能为空". A locked folder opens into its contents once
        // its password matches.
        input("打开加密日记", "");
        see("密码不能为空");
        tap("vault");
        input("打开加密日记", "k");
        see("inside");
    }

    @Test
    public void sheetRenamesStarsLocksMovesDeletesAndEdits() {
        Item trips = s.add("0", "trips", "dir");
        Item note = s.add("0", "note", "txt");
        Item plan = s.add("0", "plan", "txt");
        plan.data = "<p>old</p>";
        openBox();
        act("note", "重命名");
        input("重命名", "memo");
        see("memo");
        assertEquals("memo", note.title);

        // The star is a switch on the sheet rather than an entry, so the sheet is opened by its
        // action icon and the switch is clicked.
        row("memo").findViewById(R.id.iv_action).performClick();
        until(() -> TestUtil.dialogShows("星标"));
        TestUtil.dialog().findViewById(R.id.switch_mark).performClick();
        until(() -> note.star);
        until(() -> row("memo").findViewById(R.id.iv_started).isShown());

        // The sheet is still open after the star switch, so it is dismissed before the next
        // action.
        TestUtil.dialog().dismiss();
        act("memo", "加密");
        input("加密", "k");
        until(() -> "k".equals(note.pass));
        until(() -> row("memo").findViewById(R.id.iv_locked).isShown());

        act("memo", "移动");
        tapDialog("trips");
        until(() -> trips.id.equals(note.topid) && !showsRow("memo"));

        // Deleting the folder also removes the diary that was moved into it.
        act("trips", "删除");
        positive((MaterialDialog) TestUtil.dialog());
        until(() -> !showsRow("trips"));
        assertFalse(s.items.containsKey(trips.id) || s.items.containsKey(note.id));

        // "编辑" opens the diary straight in its editor, once; saving closes that editor
        act("plan", "编辑");
        // The edit intent carries is_edit=true. The screen then holds exactly one editor with the
        // title filled in, and saving removes that editor and shows the unchanged content.
        Intent edit = next();
        assertTrue(edit.getBooleanExtra("is_edit", false));
        DiaryDetailActivity d = start(DiaryDetailActivity.class, edit);
        until(() -> editors(d) == 1 && "plan".equals(text(d, R.id.et_title)));
        menu(d, R.id.action_save_diary);
        until(() -> editors(d) == 0);
        see(d, "old");
    }

    @Test
    public void newFolder() {
        openBox();
        see("暂无数据");
        menu(R.id.action_mkdir);
        input("新建文件夹", "trips");
        see("trips");
        // The new folder is stored with type "dir".
        assertEquals("dir", s.children("0").get(0).type);
    }

    @Test
    public void viewsTitleAndRenderedHtml() {
        s.add("0", "note", "txt").data = "<p>Hello <b>bold</b> world</p>";
        openBox();
        tap("note");
        DiaryDetailActivity d = detail();
        see(d, "Hello bold world");
        assertEquals("note", d.getSupportActionBar().getTitle().toString());
        Spanned shown = (Spanned) ((TextView) d.findViewById(R.id.tv_diary_content)).getText();
        // The HTML is rendered as styled text with exactly one StyleSpan, which comes from the <b>
        // tag.
        assertEquals(1, shown.getSpans(0, shown.length(), StyleSpan.class).length);
    }

    @Test
    public void editsWithFormatButtonsAndSavesTitleAndHtml() {
        Item note = s.add("0", "note", "txt");
        note.data = "<p>old text</p>";
        openBox();
        tap("note");
        DiaryDetailActivity d = detail();
        see(d, "old text");
        // Editing adds an EditDiaryFragment whose editor starts with the diary's stored HTML.
        menu(d, R.id.action_edit_diary);
        until(() -> editors(d) == 1);
        RichEditor editor = d.findViewById(R.id.rich_edit);
        assertEquals("<p>old text</p>", editor.getHtml());
        // the editor page has loaded: the queued text and then the buttons run its script
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        // Idling 200 ms on the main looper lets the queued setHtml script run. The script is
        // URL-encoded, so "<p>old text" appears as %3Cp%3Eold+text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().contains("RE.setHtml('%3Cp%3Eold+text"));
        d.findViewById(R.id.action_bold).performClick();
        // Each format button evaluates one RE call in the page.
        assertEquals("javascript:RE.setBold();", shadowOf(editor).getLastEvaluatedJavascript());
        d.findViewById(R.id.action_insert_link).performClick();
        MaterialDialog link = dialog("超链接");
        ((TextView) link.findViewById(R.id.et_input_1)).setText("http://w.example/");
        ((TextView) link.findViewById(R.id.et_input_2)).setText("w");
        positive(link);
        assertEquals("javascript:RE.insertLink('http://w.example/', 'w');", shadowOf(editor).getLastEvaluatedJavascript());
        d.findViewById(R.id.action_insert_image).performClick();
        input("插入图片", "http://w.example/a.png");
        assertEquals("javascript:RE.insertImage('http://w.example/a.png', '');", shadowOf(editor).getLastEvaluatedJavascript());

        // Saving uses the title field and the HTML last reported by the page. It then removes the
        // editor and shows the new text and title on the screen and in the box list.
        write(d, "memo", "<p>new <i>text</i></p>");
        menu(d, R.id.action_save_diary);
        until(() -> editors(d) == 0);
        assertEquals("memo", note.title);
        assertEquals("<p>new <i>text</i></p>", note.data);
        see(d, "new text");
        assertEquals("memo", d.getSupportActionBar().getTitle().toString());
        see("memo");

        // a second edit in the same screen stays open until saved
        menu(d, R.id.action_edit_diary);
        until(() -> editors(d) == 1);
        assertEquals("memo", text(d, R.id.et_title));
    }

    @Test
    public void refusedSaveKeepsEditorAndDiary() {
        Item note = s.add("0", "note", "txt");
        note.data = "<p>kept</p>";
        openBox();
        tap("note");
        DiaryDetailActivity d = detail();
        see(d, "kept");
        menu(d, R.id.action_edit_diary);
        until(() -> editors(d) == 1);
        // A title of a single space is refused with "标题不能为空"; the editor stays and the stored data
        // is untouched.
        write(d, " ", "<p>lost</p>");
        menu(d, R.id.action_save_diary);
        see(d, "标题不能为空");
        assertEquals(1, editors(d));
        assertEquals("<p>kept</p>", note.data);

        // recreated, the screen keeps its one editor on top
        DiaryDetailActivity again = (DiaryDetailActivity) started.get(started.size() - 1).recreate().get();
        assertEquals(1, editors(again));
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.container_diary) instanceof EditDiaryFragment);
    }

    @Test
    public void createsDiaryInCurrentFolder() {
        Item trips = s.add("0", "trips", "dir");
        openBox();
        tap("trips");
        see(BoxApi.UP);
        // Uploading from inside trips opens a new-diary screen; saving finishes that screen and
        // stores the diary under trips.
        menu(R.id.action_upload);
        DiaryDetailActivity d = detail();
        assertEquals("新建日记", d.getSupportActionBar().getTitle().toString());
        write(d, "day one", "<p>sunny</p>");
        menu(d, R.id.action_save_diary);
        until(d::isFinishing);
        Item made = s.children(trips.id).get(0);
        assertEquals("day one", made.title);
        assertEquals("<p>sunny</p>", made.data);
        see("day one");
    }

    // ---- steps

    private <T extends Activity> T start(Class<T> c, Intent i) {
        // setup brings the activity to resumed, and the controller is kept for tear-down and
        // recreate.
        ActivityController<T> controller = Robolectric.buildActivity(c, i).setup();
        started.add(controller);
        return controller.get();
    }

    private void openBox() {
        // ACTION_TYPE 4 selects the diary box; the screen is kept in box for the shared steps.
        box = start(BoxActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoxActivity.class)
                .putExtra(BoxActivity.ACTION_TYPE, 4));
    }

    /** The diary screen the box starts next. */
    private Intent next() {
        Intent[] next = new Intent[1];
        // Each intent in the box's started queue can be taken once, so a second call waits for the
        // next start.
        until(() -> (next[0] = shadowOf(box).getNextStartedActivity()) != null);
        assertEquals(DiaryDetailActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private DiaryDetailActivity detail() {
        return start(DiaryDetailActivity.class, next());
    }

    /** Types a title, and HTML as the editor page reports what was typed (its re-callback URL). */
    private void write(DiaryDetailActivity d, String title, String html) {
        ((TextView) d.findViewById(R.id.et_title)).setText(title);
        RichEditor editor = d.findViewById(R.id.rich_edit);
        // The HTML is URI-encoded into the re-callback URL, the form in which the editor page
        // reports its content.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    private static int editors(DiaryDetailActivity d) {
        int n = 0;
        // Counts editor fragments so a test can tell none, one, or a duplicate left by a second
        // edit.
        for (Object f : d.getSupportFragmentManager().getFragments()) if (f instanceof EditDiaryFragment) n++;
        return n;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void see(Activity a, String text) {
        until(() -> TestUtil.shows(a.getWindow().getDecorView(), text));
    }

    private static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        // Idling the main looper after the click runs the work the menu action posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
