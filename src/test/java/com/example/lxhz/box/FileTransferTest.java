/*
 * Drives the file box, opened with open(0), through whole transfers against the backend section
 * named "file". Files are written to external storage, picked in the file picker, queued and
 * uploaded, and stored items are downloaded into FileUtil's directory. Each test builds its data
 * through the section before opening the screen, then steers it with BoxScreen's helpers (tap,
 * menu, dialog, positive, input). It waits with until or see because uploads and downloads finish
 * asynchronously. Results are checked both on screen and in the section's stored items or the
 * written files.
 */
package com.example.lxhz.box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.backend.BoxApi;
import com.example.lxhz.dto.upload.UploadTask;
import com.example.lxhz.dto.upload.UploadType;
import com.example.lxhz.feature.box.upload.BoxUploadViewModel;
import com.example.lxhz.util.FileUtil;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The file box's uploads (picker, queue, folder and capacity) and downloads (Wi-Fi, permission, lock). */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest extends BoxScreen {

    @Test
    public void uploadsPickedFilesIntoOpenFolder() throws Exception {
        BoxApi.Section s = section("file");
        BoxApi.Item docs = s.add("0", "docs", "dir");
        File sd = Environment.getExternalStorageDirectory();
        // notes.txt is 1 << 20 = 1048576 bytes of 'n', so together with the 4-byte plan.pdf the
        // upload takes just over 1M of capacity.
        byte[] notes = new byte[1 << 20];
        Arrays.fill(notes, (byte) 'n');
        Files.write(new File(sd, "notes.txt").toPath(), notes);
        Files.write(new File(sd, "plan.pdf").toPath(), "plan".getBytes());
        open(0);
        see("可用容量:100.00M");
        // Opening docs makes it the upload target; the up row seen next confirms the list has
        // moved into it.
        tap("docs");
        see(BoxApi.UP);

        menu(R.id.action_upload);
        tapDialog("文档及其他文件");
        // The upload choice starts the picker for a result; the recorded intent is used both to
        // build the picker and later in receiveResult.
        IntentForResult pick = shadowOf(box).getNextStartedActivityForResult();
        assertEquals(NormalFilePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        NormalFilePickActivity picker = Robolectric.buildActivity(NormalFilePickActivity.class, pick.intent).setup().get();
        // The picker's file list is the first child of the first child of the content view, and
        // its items compare equal to plain file names.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // Only the two files written above are clicked, whatever else external storage holds.
            if (Arrays.asList("notes.txt", "plan.pdf").contains(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        click(picker.getWindow().getDecorView(), "确定");
        // Robolectric does not route the picker's result back by itself, so its code and data are
        // handed to the box here; the queue then reports two tasks.
        shadowOf(box).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(TestUtil.shows(screen(), "当前有2个任务"));

        // Waiting on the section's children rather than the screen means both files have reached
        // the backend before the empty-queue text is checked.
        until(() -> s.children(docs.id).size() == 2);
        see("当前无上传任务");
        // 1048580 bytes are 1.0000038M, and 100 - 1.0000038 shown to two decimals is 99.00M.
        see("可用容量:99.00M");
        until(() -> find(box.findViewById(R.id.container_box), "notes.txt") != null);
        // Stored titles drop the extension, so notes.txt is found as notes, and its bytes must
        // match the 1M written.
        assertArrayEquals(notes, s.children(docs.id).stream().filter(i -> i.title.equals("notes")).findFirst().get().bytes);

        // Setting the view model's task list directly, with one task at progress 1f, makes the
        // queue draw a finished row without a real upload.
        BoxUploadViewModel uploads = ViewModelProviders.of(box).get(BoxUploadViewModel.class);
        UploadTask done = new UploadTask();
        done.setType(UploadType.FILE);
        done.setFile(new File(sd, "plan.pdf").getPath());
        done.setProgress(1f);
        List<UploadTask> tasks = new ArrayList<>();
        tasks.add(done);
        uploads.getUploadTasks().setValue(tasks);
        until(() -> showsRow("已完成"));

        // The first back press leaves docs for the root list. With the task list still set, the
        // second raises the pending-upload dialog, and accepting it finishes the activity.
        box.onBackPressed();
        until(() -> showsRow("docs"));
        box.onBackPressed();
        positive(dialog("当前还有上传任务"));
        assertTrue(box.isFinishing());
    }

    @Test
    public void filesPickedAgainBeforeTheFirstUploadStartsAreEachUploadedOnce() throws Exception {
        BoxApi.Section s = section("file");
        File sd = Environment.getExternalStorageDirectory();
        for (String name : new String[]{"one.txt", "two.txt", "three.txt"}) Files.write(new File(sd, name).toPath(), name.getBytes());
        open(0);
        see("可用容量:100.00M");
        // Both batches reach the box one after another without waiting, so the second arrives
        // while the first is still queued.
        box.addUploadData(uploads(sd, "one.txt"));
        box.addUploadData(uploads(sd, "two.txt", "three.txt"));
        // Waiting for at least three children lets a duplicate upload show up as a fourth title,
        // which the exact sorted list below would reject.
        until(() -> s.children("0").size() >= 3);
        see("当前无上传任务");
        assertEquals(Arrays.asList("one", "three", "two"), s.children("0").stream().map(i -> i.title).sorted().collect(Collectors.toList()));
    }

    /** Upload tasks for the files, as the file box makes them from the picker's result. */
    private static List<UploadTask> uploads(File dir, String... names) {
        List<UploadTask> tasks = new ArrayList<>();
        for (String name : names) {
            UploadTask task = new UploadTask();
            task.setType(UploadType.FILE);
            task.setFile(new File(dir, name).getPath());
            // Topid "0" is the root folder, the list that open(0) shows.
            task.setTopid("0");
            tasks.add(task);
        }
        return tasks;
    }

    @Test
    public void downloadsStoredBytesAndLockedFileNeedsItsPassword() throws Exception {
        BoxApi.Section s = section("file");
        byte[] report = "report body".getBytes();
        s.file("0", "report.pdf", report);
        s.file("0", "stacktrace.txt", "trace".getBytes());
        // Only secret.txt carries a password, k1, so only its downloads begin with the locked-file
        // input dialog.
        s.file("0", "secret.txt", "hidden".getBytes()).pass = "k1";
        File dir = FileUtil.getFileDir();
        open(0);

        tap("report.pdf");
        // Each download here first warns that no Wi-Fi is connected; accepting the warning
        // continues to the permission check.
        positive(dialog("当前未连接WiFi"));
        // The permission request runs in a fragment the box adds under this tag, and the test
        // waits for it and then answers it itself.
        until(() -> box.getFragmentManager().findFragmentByTag("RxPermissionsStandIn") != null);
        Fragment ask = box.getFragmentManager().findFragmentByTag("RxPermissionsStandIn");
        // Delivering a denied result for WRITE_EXTERNAL_STORAGE makes the box report the missing
        // storage permission instead of downloading.
        ask.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        see("没有存储权限");

        // With the permission granted at the application level, the second attempt goes on to the
        // file-name dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap("report.pdf");
        positive(dialog("当前未连接WiFi"));
        positive(dialog("文件名: report"));
        // Completion is shown as a row carrying the absolute path of the file written into
        // FileUtil's directory.
        until(() -> showsRow("下载完成,文件存放在" + new File(dir, "report.pdf").getAbsolutePath()));
        assertArrayEquals(report, Files.readAllBytes(new File(dir, "report.pdf").toPath()));

        tap("secret.txt");
        // The wrong password passes the input dialog; the failure only appears after the Wi-Fi and
        // file-name dialogs.
        input("下载加密文件", "bad");
        positive(dialog("当前未连接WiFi"));
        positive(dialog("文件名: secret"));
        until(() -> showsRow("下载失败secret.txt"));
        // A failed download leaves no dialog open and no file behind.
        assertNull(TestUtil.dialog());
        assertFalse(new File(dir, "secret.txt").exists());

        tap("secret.txt");
        input("下载加密文件", "k1");
        positive(dialog("当前未连接WiFi"));
        positive(dialog("文件名: secret"));
        until(() -> showsRow("下载完成,文件存放在" + new File(dir, "secret.txt").getAbsolutePath()));
        assertEquals("hidden", new String(Files.readAllBytes(new File(dir, "secret.txt").toPath())));

        // a name holding "stack" is an ordinary file
        tap("stacktrace.txt");
        positive(dialog("当前未连接WiFi"));
        positive(dialog("文件名: stacktrace"));
        until(() -> showsRow("下载完成,文件存放在" + new File(dir, "stacktrace.txt").getAbsolutePath()));
        assertEquals("trace", new String(Files.readAllBytes(new File(dir, "stacktrace.txt").toPath())));
    }
}
