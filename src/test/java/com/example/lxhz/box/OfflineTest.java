/*
 * Drives the box's offline section, BoxActivity opened with type 2, against a backend started once
 * for the class and a freshly signed-in account per test. Tasks are set up on the account's pan
 * section through PanApi: magnet builds the links, and PanApi.advance steps tasks along. open then
 * starts the activity and waits for the first list. Each test steers the screen through this
 * class's own helpers, which find views by their shown text, click their clickable ancestors and
 * fill MaterialDialog inputs, and checks both the screen and the section's items.
 */
package com.example.lxhz.box;

import static com.example.lxhz.TestUtil.dialog;
import static com.example.lxhz.TestUtil.dialogShows;
import static com.example.lxhz.TestUtil.shows;
import static com.example.lxhz.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.api.Api;
import com.example.lxhz.backend.Backend;
import com.example.lxhz.backend.BoxApi;
import com.example.lxhz.backend.PanApi;
import com.example.lxhz.backend.State;
import com.example.lxhz.feature.box.BoxActivity;
import com.example.lxhz.feature.box.offline.OfflineViewModel;
import com.example.lxhz.feature.video.ExoPlayerActivity;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;


import okhttp3.Request;
import okhttp3.Response;

/** The box's offline section: tasks and folders, magnet links, play lists, the player, captchas. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Two fixed info-hashes; replacing one character in either yields further distinct hashes for
     * extra tasks.
     */
    private static final String H1 = "c9e15763f722f23e98a29decdfae341b98d53056";
    private static final String H2 = "dd8255ecdc7ca55fb0bbf81323d87062db1f6d1c";
    /**
     * Shared by every test in the class and started once in startBackend.
     */
    private static Backend b;
    /**
     * bob and pan are replaced before each test by a new sign-in.
     */
    private State.Account bob;
    private BoxApi.Section pan;
    /**
     * The BoxActivity last opened by open(); the helpers search its window.
     */
    private Activity a;

    @BeforeClass
    public static void startBackend() {
        b = Backend.start();
    }

    @Before
    public void signIn() {
        bob = TestUtil.signIn(b);
        pan = BoxApi.section(bob, PanApi.OP);
    }

    @Test
    public void browseTasksAndFolders() {
        BoxApi.Item films = pan.add("0", "Films", "dir");
        PanApi.task(pan, films.id, magnet(H2, "inner.mp4"));
        PanApi.task(pan, "0", magnet(H1, "done.mp4"));
        // This link carries only a hash, so its row is found by the hash itself, and it shows as
        // failed.
        PanApi.task(pan, "0", "magnet:?xt=urn:btih:" + H2.replace('d', 'e'));
        PanApi.advance(pan);
        PanApi.advance(pan);
        // Added after the two advance calls, new.mkv is still listed at 50% progress.
        PanApi.task(pan, "0", magnet(H1.replace('c', 'a'), "new.mkv"));
        open();
        // done.mp4 has xl = (0 + 5) * 10 << 20 = 52428800 bytes, which its row shows as 50.00MB.
        assertTrue(shows(row("done.mp4"), "50.00MB"));
        assertTrue(shows(row("new.mkv"), "进度 50%"));
        assertTrue(shows(row(H2.replace('d', 'e')), "离线失败"));

        row("Films").performClick();
        see("inner.mp4");
        assertFalse(showing("done.mp4"));
        // The up row and a back press each lead from Films back to the root; only a back press at
        // the root finishes the activity.
        row("返回上级").performClick();
        see("done.mp4");
        row("Films").performClick();
        see("inner.mp4");
        a.onBackPressed();
        see("done.mp4");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addMagnetLink() {
        open();
        shadowOf(a).clickMenuItem(R.id.action_upload);
        // An empty link is refused before any task is made.
        input("");
        see("链接不能为空");
        shadowOf(a).clickMenuItem(R.id.action_upload);
        // The space in the name is sent as +, and the task title comes back with the space.
        input(magnet(H1, "Big Buck Bunny.mp4"));
        see("离线任务已添加");
        see("进度 50%");
        BoxApi.Item task = pan.children("0").get(0);
        assertEquals("Big Buck Bunny.mp4", task.title);
        assertTrue(task.data.contains(H1));
        // the next list finishes it
        shadowOf(a).clickMenuItem(R.id.action_mkdir);
        input("Series");
        see("Series");
        assertFalse(showing("进度"));
    }

    @Test
    public void openFinishedTaskPlayList() {
        finished();
        PanApi.task(pan, "0", "magnet:?xt=urn:btih:" + H2);
        PanApi.task(pan, "0", magnet(H2.replace('d', 'a'), "slow.mp4"));
        open();
        // The hash-only task reports failure when opened, and the unfinished slow.mp4 reports that
        // it is still being converted.
        row(H2).performClick();
        see("资源离线失败");
        row("slow.mp4").performClick();
        see("该资源正在离线转码");
        // Opening the finished ep1.mp4 shows its play list. ep2.mkv, file index 1, has xl (1 + 5)
        // * 10 << 20 bytes, shown as 60.00M, and the text file is left out.
        row("ep1.mp4").performClick();
        see("ep2.mkv");
        see("60.00M");
        assertFalse(showing("notes.txt"));
        // The back control pops the play-list fragment, so the wait is on the back stack emptying.
        a.findViewById(R.id.layout_backup).performClick();
        waitUntil(() -> ((AppCompatActivity) a).getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertFalse(showing("ep2.mkv"));
    }

    @Test
    public void playVideo() throws Exception {
        finished();
        open();
        row("ep1.mp4").performClick();
        see("ep2.mkv");
        row("ep2.mkv").performClick();
        Intent intent = player();
        assertEquals("ep2.mkv", intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        // The playlist is fetched over HTTP with OkGo's OkHttp client.
        String m3u8 = get(url).body().string();
        assertTrue(m3u8.startsWith("#EXTM3U"));
        // Splitting on .ts gives one more piece than there are segment references, so this expects
        // six segments.
        assertEquals(6, m3u8.split("\\.ts").length - 1);
        byte[] segment = get(url.replace("index.m3u8", "1.ts")).body().bytes();
        // 0x47 is the MPEG transport stream sync byte that starts each TS packet.
        assertEquals(0x47, segment[0]);

        // The player built from the same intent must show the title and hand the same URL to its
        // VideoView, which is left in the started state.
        Activity p = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        assertEquals("ep2.mkv", ((AppCompatActivity) p).getSupportActionBar().getTitle());
        ShadowVideoView video = shadowOf((VideoView) p.findViewById(R.id.video_view));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void captchaOnAddDeletePlayListAndPlay() {
        finished();
        // After PanApi.protect, adding, deleting, opening a play list and playing each ask for a
        // captcha in this test.
        PanApi.protect(bob);
        open();
        shadowOf(a).clickMenuItem(R.id.action_upload);
        input(magnet(H2, "b.mp4"));
        answerCaptcha("");
        see("验证码不能为空");
        shadowOf(a).clickMenuItem(R.id.action_upload);
        input(magnet(H2, "b.mp4"));
        // A wrong code is answered with the server's error text and no task is added; the count
        // stays at the one finished task.
        answerCaptcha("XXXXX");
        see("error:enter code!");
        assertEquals(1, pan.items.size());
        shadowOf(a).clickMenuItem(R.id.action_upload);
        input(magnet(H2, "b.mp4"));
        // null sends the backend's current code, so this add succeeds.
        answerCaptcha(null);
        see("b.mp4");

        menu("b.mp4", R.id.tv_delete);
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        answerCaptcha(null);
        waitUntil(() -> !showing("b.mp4"));
        // Deleting also needs a code, and afterwards only the finished task remains.
        assertEquals(1, pan.items.size());

        row("ep1.mp4").performClick();
        answerCaptcha(null);
        see("ep2.mkv");
        row("ep2.mkv").performClick();
        answerCaptcha(null);
        assertEquals("ep2.mkv", player().getStringExtra("title"));
    }

    @Test
    public void folderRenameMoveDelete() {
        PanApi.task(pan, "0", magnet(H1, "a.mp4"));
        open();
        shadowOf(a).clickMenuItem(R.id.action_mkdir);
        input("Films");
        see("Films");
        // The new folder is second among the root's children, after the a.mp4 task.
        String films = pan.children("0").get(1).id;
        assertEquals("Films", pan.items.get(films).title);

        menu("a.mp4", R.id.tv_rename);
        input("b.mp4");
        see("b.mp4");
        assertEquals("b.mp4", pan.children("0").get(0).title);

        row("b.mp4").findViewById(R.id.iv_action).performClick();
        Dialog sheet = dialog();
        // The action sheet hides the encrypt and star controls for offline items.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_encrypt).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.switch_mark).getVisibility());
        sheet.findViewById(R.id.tv_move).performClick();
        // The move dialog lists folders starting from the root; clicking Films moves the task into
        // it.
        waitUntil(() -> dialogShows("根目录"));
        click(dialog().getWindow().getDecorView(), "Films");
        waitUntil(() -> !showing("b.mp4"));
        assertEquals("b.mp4", pan.children(films).get(0).title);

        menu("Films", R.id.tv_delete);
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> !showing("Films"));
        // Deleting Films also removes b.mp4 inside it, leaving the section with no items.
        assertTrue(pan.items.isEmpty());
    }

    @Test
    public void capacityExpandAndHelp() {
        bob.point = 5;
        PanApi.task(pan, "0", magnet(H1, "a.mp4"));
        open();
        see("可用容量:50.00M");
        shadowOf(a).clickMenuItem(R.id.action_expand);
        // Zero points are refused and none are spent.
        input("0");
        see("兑换的积分不能少于1");
        assertEquals(5, bob.point);
        shadowOf(a).clickMenuItem(R.id.action_expand);
        input("2");
        // Each point buys 200M here: two points give 400M, raising 50.00M to 450.00M and leaving 3
        // of 5 points.
        see("扩容成功,已为云盘扩容400M");
        see("可用容量:450.00M");
        assertEquals(3, bob.point);

        shadowOf(a).clickMenuItem(R.id.action_info);
        assertTrue(dialogShows("服务器会在后台离线下载"));
    }

    // ---- helpers

    private static String magnet(String hash, String... names) {
        // Names after the first get a .1, .2 and so on suffix on dn and xl, and file i gets (i +
        // 5) * 10 MiB; for example magnet(h, "a b.mp4", "c") gives
        // magnet:?xt=urn:btih:h&dn=a+b.mp4&xl=52428800&dn.1=c&xl.1=62914560.
        StringBuilder sb = new StringBuilder("magnet:?xt=urn:btih:").append(hash);
        for (int i = 0; i < names.length; i++) {
            String n = i == 0 ? "" : "." + i;
            sb.append("&dn").append(n).append("=").append(names[i].replace(" ", "+"))
                    .append("&xl").append(n).append("=").append((i + 5) * 10L << 20);
        }
        return sb.toString();
    }

    /** A finished task titled ep1.mp4 with two videos and a text file. */
    private void finished() {
        // The two advance calls take the task to finished, and capacity is then set to 1 << 30
        // bytes.
        PanApi.task(pan, "0", magnet(H1, "ep1.mp4", "ep2.mkv", "notes.txt"));
        PanApi.advance(pan);
        PanApi.advance(pan);
        pan.capacity = 1L << 30;
    }

    private void open() {
        Intent intent = new Intent().putExtra(BoxActivity.ACTION_TYPE, 2);
        a = Robolectric.buildActivity(BoxActivity.class, intent).setup().get();
        Fragment f = ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.container_box);
        // The list LiveData stays null until the first load answers, so tests start only once the
        // offline list has arrived.
        waitUntil(() -> ViewModelProviders.of(f).get(OfflineViewModel.class).getList().getValue() != null);
    }

    private void see(String text) {
        // Polls through waitUntil until the text is shown anywhere in the window.
        waitUntil(() -> showing(text));
    }

    private boolean showing(String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** The list row (or play-list row) showing the title. */
    private View row(String title) {
        // The found view is the TextView itself; climbing to the first clickable ancestor gives
        // the row whose click opens the item.
        View v = find(a.getWindow().getDecorView(), title);
        assertNotNull(title, v);
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    private void menu(String title, int action) {
        row(title).findViewById(R.id.iv_action).performClick();
        // The action button opens a sheet dialog, and the given id picks the entry in it.
        dialog().findViewById(action).performClick();
    }

    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // Only a shown TextView whose whole text equals the argument matches; the search is depth
        // first and returns the first hit.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void input(String text) {
        MaterialDialog d = (MaterialDialog) dialog();
        // Fills the current MaterialDialog's input field and presses its positive button.
        d.getInputEditText().setText(text);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Waits for the code dialog and its image, then sends the code typed (null: the right one). */
    private void answerCaptcha(String code) {
        // The wait also needs the backend to have made a code and the dialog to show its image, so
        // the code typed is the one displayed.
        waitUntil(() -> dialogShows("请填写验证码") && b.captcha() != null
                && ((ImageView) dialog().findViewById(R.id.iv_check_view)).getDrawable() != null);
        MaterialDialog d = (MaterialDialog) dialog();
        ((TextView) d.findViewById(R.id.et_verify_code)).setText(code == null ? b.captcha() : code);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // The backend's last captcha is cleared once the code is sent.
        b.state().lastCaptcha = null;
    }

    private Intent player() {
        // A one-element array lets the lambda keep the intent it took, since
        // getNextStartedActivity removes it from the queue.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ExoPlayerActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static Response get(String url) throws Exception {
        // Runs the request synchronously on the calling thread.
        return OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
    }
}
