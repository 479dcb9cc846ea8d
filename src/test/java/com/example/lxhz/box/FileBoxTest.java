/*
 * Robolectric tests of the file box, type 0, cover opening with the title and free capacity,
 * browsing folders, and a failed load followed by a retry. They also cover a new folder, capacity
 * expansion paid with points, rename, move, delete, locking, password changes and the star. The
 * TestUtil rule applies to every test, and the steps run through the box screen's shared helpers.
 */
package com.example.lxhz.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.backend.BoxApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The file box: opening, browsing, new folder, capacity, item actions and locked folders. */
@RunWith(RobolectricTestRunner.class)
public class FileBoxTest extends BoxScreen {
    /** Passwords and codes go out here: the app must work on a phone that allows no cleartext. */
    @Rule
    public final TestRule noCleartext = TestUtil.noCleartext();

    @Test
    public void opensWithTitleAndFreeCapacity() {
        // 3 << 20 is 3 MiB of content. An empty box shows 100.00M, so the capacity line here reads
        // 97.00M.
        section("file").file("0", "a.txt", new byte[3 << 20]);
        open(0);
        assertEquals("文件", box.getSupportActionBar().getTitle().toString());
        see("可用容量:97.00M");
        see("a.txt");
        assertEquals(View.VISIBLE, box.findViewById(R.id.layout_upload).getVisibility());
    }

    @Test
    public void browsesIntoFolderAndBackUp() {
        BoxApi.Section s = section("file");
        BoxApi.Item docs = s.add("0", "docs", "dir");
        s.file(docs.id, "inner.pdf", new byte[10]);
        s.file("0", "top.txt", new byte[10]);
        open(0);
        tap("docs");
        see("inner.pdf");
        assertTrue(showsRow(BoxApi.UP));
        tap(BoxApi.UP);
        see("top.txt");
        tap("docs");
        see("inner.pdf");
        box.onBackPressed();
        see("top.txt");
        assertFalse(box.isFinishing());
        box.onBackPressed();
        assertTrue(box.isFinishing());
    }

    @Test
    public void noNetworkThenRetryShowsEmptyBox() {
        TestUtil.network(false);
        try {
            open(0);
            see("网络连接失败,点击重试");
        } finally {
            TestUtil.network(true);
        }
        // Retrying with the network back loads an empty box.
        tap("网络连接失败,点击重试");
        see("暂无数据");
    }

    @Test
    public void newFolderExpandAndHint() {
        // With only 3 points, a request for 5M is refused with "积分不足"; the earlier request for 0
        // is refused for its amount instead.
        bob.point = 3;
        open(0);
        see("暂无数据");
        see("可用容量:100.00M");
        menu(R.id.action_mkdir);
        input("新建文件夹", "music");
        see("music");
        assertEquals("dir", section("file").children("0").get(0).type);

        menu(R.id.action_expand);
        input("文件扩容", "0");
        see("兑换的积分不能少于1");
        menu(R.id.action_expand);
        input("文件扩容", "5");
        see("积分不足");
        // With 10 points, 5M costs 5 points: capacity goes from 100.00M to 105.00M and 5 points
        // remain.
        bob.point = 10;
        menu(R.id.action_expand);
        input("文件扩容", "5");
        see("扩容成功,已为文件扩容5M");
        see("可用容量:105.00M");
        assertEquals(5, bob.point);

        menu(R.id.action_info);
        assertTrue(dialog("提示") != null && TestUtil.dialogShows("空间不足时可使用积分扩容"));
    }

    @Test
    public void renameMoveAndDelete() {
        BoxApi.Section s = section("file");
        BoxApi.Item docs = s.add("0", "docs", "dir");
        BoxApi.Item a = s.file("0", "a.txt", new byte[1]);
        s.file(docs.id, "in.txt", new byte[1]);
        open(0);
        act("a.txt", "重命名");
        // An empty title is refused. Renaming a.txt to "b" shows b.txt in the row while the title
        // stores just "b".
        input("重命名", "");
        see("标题不能为空!!");
        act("a.txt", "重命名");
        input("重命名", "b");
        see("b.txt");
        assertEquals("b", a.title);

        // the box's view made again, as on a return from the back stack, gets one set of observers
        Fragment files = box.getSupportFragmentManager().findFragmentById(R.id.container_box);
        box.getSupportFragmentManager().beginTransaction().detach(files).commitNow();
        box.getSupportFragmentManager().beginTransaction().attach(files).commitNow();
        see("b.txt");
        act("b.txt", "移动");
        tapDialog("docs");
        until(() -> !showsRow("b.txt"));
        assertEquals(docs.id, a.topid);
        // After the move, no dialog is left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        act("docs", "删除");
        positive(dialog("删除后将无法恢复"));
        until(() -> !showsRow("docs"));
        // Deleting docs empties the section, taking in.txt with it.
        assertTrue(s.items.isEmpty());
    }

    @Test
    public void lockStarAndOpenLockedFolder() {
        BoxApi.Section s = section("file");
        BoxApi.Item docs = s.add("0", "docs", "dir");
        s.file(docs.id, "in.txt", new byte[1]);
        open(0);
        act("docs", "加密");
        input("加密", "pw1");
        until(() -> row("docs").findViewById(R.id.iv_locked).getVisibility() == View.VISIBLE);
        assertEquals("pw1", docs.pass);

        // A wrong old password is refused with "原密码错误"; the right one is replaced with pw2.
        act("docs", "修改密码");
        twoFields("wrong", "pw2");
        see("原密码错误");
        act("docs", "修改密码");
        twoFields("pw1", "pw2");
        until(() -> "pw2".equals(docs.pass));

        // The star switch toggles both ways while the sheet stays open.
        row("docs").findViewById(R.id.iv_action).performClick();
        until(() -> TestUtil.dialog() != null);
        TestUtil.dialog().findViewById(R.id.switch_mark).performClick();
        until(() -> row("docs").findViewById(R.id.iv_started).getVisibility() == View.VISIBLE);
        assertTrue(docs.star);
        TestUtil.dialog().findViewById(R.id.switch_mark).performClick();
        until(() -> !docs.star);
        TestUtil.dialog().dismiss();

        // Opening a locked folder asks for its password, and the old pw1 now fails.
        tap("docs");
        input("下载加密文件", "pw1");
        until(() -> showsRow("密码错误"));
        tap("docs");
        input("下载加密文件", "pw2");
        see("in.txt");
        box.onBackPressed();

        act("docs", "修改密码");
        // An empty new password unlocks the folder: pass becomes empty and the lock icon is no
        // longer visible.
        twoFields("pw2", "");
        until(() -> docs.pass.isEmpty() && row("docs").findViewById(R.id.iv_locked).getVisibility() != View.VISIBLE);
    }

    private void twoFields(String old, String now) {
        // Fills the old and new password fields in the change-password dialog's custom view, then
        // confirms.
        com.afollestad.materialdialogs.MaterialDialog d = dialog("修改密码");
        ((android.widget.EditText) d.getCustomView().findViewById(R.id.et_input_1)).setText(old);
        ((android.widget.EditText) d.getCustomView().findViewById(R.id.et_input_2)).setText(now);
        positive(d);
    }
}
