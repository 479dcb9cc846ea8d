/*
 * Exercises the box's gallery, opened with open(1), against the backend's photo section. It covers
 * browsing folders with thumbnails, uploading images picked from the MediaStore, previewing and
 * saving photos, folder and item actions, and the capacity limit. A fresh photo section is taken
 * before each test and filled through PhotoApi.store or through MediaStore entries made by media,
 * whose images come from image. Native graphics mode lets real JPEG and PNG bytes be decoded, so
 * thumbnail and saved sizes can be checked through assertSize with ImageIO.
 */
package com.example.lxhz.box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.api.Api;
import com.example.lxhz.backend.BoxApi;
import com.example.lxhz.backend.BoxApi.Item;
import com.example.lxhz.backend.PhotoApi;
import com.example.lxhz.feature.PhotoPreviewActivity;
import com.vincent.filepicker.activity.ImagePickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The box's gallery (BoxActivity type 1) against the stand-in backend, and the photo preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalaryTest extends BoxScreen {
    /**
     * Photo section of the signed-in account, replaced by photos() before each test.
     */
    private BoxApi.Section s;

    @Before
    public void photos() {
        s = section("photo");
    }

    @Test
    public void browsesFoldersAndPhotosWithThumbnails() throws Exception {
        Item trip = s.add("0", "trip", "dir");
        // beach.jpg lives inside trip and cat.png at the root, so each is visible only on its own
        // level.
        PhotoApi.store(s, trip.id, "beach.jpg", image(400, 300, "jpg"));
        PhotoApi.store(s, "0", "cat.png", image(30, 20, "png"));
        open(1);
        see("cat");
        tap("trip");
        see("beach");
        ImageView thumb = row("beach").findViewById(R.id.iv_type);
        // Glide fades from the placeholder only once the photo host's thumbnail has loaded.
        until(() -> thumb.getDrawable() instanceof TransitionDrawable);
        // Going up by the up row and by a back press must both return to the root list.
        tap(BoxApi.UP);
        see("cat");
        tap("trip");
        see("beach");
        box.onBackPressed();
        see("cat");
        assertFalse(box.isFinishing());
        // At the root a back press no longer navigates but finishes the activity.
        box.onBackPressed();
        assertTrue(box.isFinishing());
    }

    @Test
    public void uploadsPickedImagesWithThumbnails() throws Exception {
        Item trip = s.add("0", "trip", "dir");
        byte[] sea = image(640, 480, "jpg"), icon = image(50, 80, "png");
        media("sea.jpg", sea);
        media("icon.png", icon);
        open(1);
        see("可用容量:100.00M");
        tap("trip");
        see(BoxApi.UP);

        pickAll();
        assertTrue(TestUtil.shows(screen(), "当前有2个任务"));

        until(() -> s.children(trip.id).size() == 2);
        see("当前无上传任务");
        see("icon");
        see("sea");
        // The capacity drop is the two images' byte count in M; for example 30000 bytes would be
        // 30000 / 1048576 = 0.0286M, shown as 99.97M.
        see(String.format("可用容量:%.2fM", 100 - (sea.length + icon.length) / 1048576.0));
        assertArrayEquals(sea, named(trip.id, "sea").bytes);
        // The 640x480 image's thumbnail is expected at 120x90, its size scaled by 120/640, while
        // the 50x80 icon is expected at its own size.
        assertSize(120, 90, PhotoApi.thumb(named(trip.id, "sea")));
        assertSize(50, 80, PhotoApi.thumb(named(trip.id, "icon")));
    }

    @Test
    public void previewAsksLockedPasswordAndSavesFullImage() throws Exception {
        Item sea = PhotoApi.store(s, "0", "sea.jpg", image(400, 300, "jpg"));
        Item secret = PhotoApi.store(s, "0", "secret.jpg", image(20, 20, "jpg"));
        secret.pass = "k1";
        open(1);
        tap("secret");
        // A wrong password shows the error text and starts no preview; the right one below starts
        // it with the locked photo's URL.
        input("打开加密图片", "bad");
        see("密码错误");
        assertEquals(null, shadowOf(box).getNextStartedActivity());
        tap("secret");
        input("打开加密图片", "k1");
        until(() -> shadowOf(box).peekNextStartedActivity() != null);
        assertEquals(Api.getPhoto(secret.id), shadowOf(box).getNextStartedActivity().getStringExtra(PhotoPreviewActivity.ACTION_URL));

        tap("sea");
        Intent show = shadowOf(box).getNextStartedActivity();
        assertEquals(Api.getPhoto(sea.id), show.getStringExtra(PhotoPreviewActivity.ACTION_URL));
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, show).setup().get();
        ImageView photo = preview.findViewById(R.id.iv_photo);
        // Saving waits until the preview has loaded its photo into the ImageView.
        until(() -> photo.getDrawable() != null);
        // The grant comes before the save click, so no permission prompt takes part.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(preview).clickMenuItem(R.id.action_save);
        until(() -> TestUtil.dialogShows("图片保存在"));
        String text = ((MaterialDialog) TestUtil.dialog()).getContentView().getText().toString();
        // The dialog text is the prefix followed by the saved path, so cutting the prefix off
        // leaves the file.
        File saved = new File(text.substring("图片保存在".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "lixianhezi/image/save"), saved.getParentFile());
        // The saved file has the full 400x300 size, not a thumbnail's.
        assertSize(400, 300, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void newFolderExpandHintCapacityAndItemActions() throws Exception {
        // Ten points let the expand step spend five and keep five.
        bob.point = 10;
        Item sea = PhotoApi.store(s, "0", "sea.jpg", image(40, 30, "jpg"));
        open(1);
        see(String.format("可用容量:%.2fM", 100 - sea.size / 1048576.0));
        menu(R.id.action_mkdir);
        input("新建文件夹", "album");
        see("album");
        Item album = named("0", "album");
        assertEquals("dir", album.type);

        menu(R.id.action_expand);
        input("相册扩容", "5");
        see("扩容成功,已为相册扩容5M");
        see(String.format("可用容量:%.2fM", 105 - sea.size / 1048576.0));
        // Expanding the album by 5M costs 5 points: capacity rises from 100 to 105 and points fall
        // from 10 to 5.
        assertEquals(5, bob.point);
        menu(R.id.action_info);
        assertTrue(dialog("提示") != null && TestUtil.dialogShows("上传的图片保存在相册中"));
        TestUtil.dialog().dismiss();

        act("sea", "重命名");
        input("重命名", "wave");
        see("wave");
        act("wave", "加密");
        input("加密", "pw");
        // Locking and starring show as icons on the row, so the waits are on those icons'
        // visibility.
        until(() -> row("wave").findViewById(R.id.iv_locked).getVisibility() == View.VISIBLE);
        row("wave").findViewById(R.id.iv_action).performClick();
        until(() -> TestUtil.dialog() != null);
        // The star switch sits on the action dialog opened from the row's action button, and that
        // dialog stays open until dismissed.
        TestUtil.dialog().findViewById(R.id.switch_mark).performClick();
        until(() -> row("wave").findViewById(R.id.iv_started).getVisibility() == View.VISIBLE);
        TestUtil.dialog().dismiss();
        // All three changes reach the stored item: renamed to wave, locked with pw and starred.
        assertEquals("wave pw true", sea.title + " " + sea.pass + " " + sea.star);

        act("wave", "移动");
        tapDialog("album");
        until(() -> !showsRow("wave"));
        // Moving sets the item's topid to the chosen folder's id, and the row leaves the root
        // list.
        assertEquals(album.id, sea.topid);
        act("album", "删除");
        positive(dialog("删除后将无法恢复"));
        until(() -> !showsRow("album"));
        // Deleting album removes the photo moved into it as well, so the section is empty and the
        // full 105.00M is free again.
        assertTrue(s.items.isEmpty());
        see("可用容量:105.00M");
    }

    @Test
    public void uploadRefusedWhenAlbumIsFull() throws Exception {
        // With capacity set to 100, the picked image is refused with the out-of-space text and
        // nothing is stored.
        s.capacity = 100;
        media("big.jpg", image(64, 64, "jpg"));
        open(1);
        see("暂无数据");
        pickAll();
        see("空间不足");
        assertTrue(s.items.isEmpty());
    }

    // ---- helpers

    /** Upload menu: picks every image the picker lists and hands them back to the box. */
    private void pickAll() {
        menu(R.id.action_upload);
        IntentForResult pick = shadowOf(box).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, pick.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Every row is clicked, so every image the MediaStore lists is picked.
        for (int i = 0; i < list.getCount(); i++) list.performItemClick(null, i, i);
        click(picker.getWindow().getDecorView(), "确定");
        // The picker's result is passed to the box through receiveResult with the same intent that
        // started the picker.
        shadowOf(box).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static byte[] image(int w, int h, String format) throws Exception {
        BufferedImage i = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Each pixel's red is x*255/w and green y*255/h, since * and / bind before << and |; for
        // example x=200 of w=400 gives red 127.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) i.setRGB(x, y, x * 255 / w << 16 | y * 255 / h << 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(i, format, out);
        return out.toByteArray();
    }

    /** Lists an image in the MediaStore and writes it where the MediaStore keeps it. */
    private static void media(String name, byte[] bytes) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserting returns the new row's URI, and querying its DATA column gives the file path
        // the MediaStore assigned.
        try (Cursor c = r.query(r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            // The parent folders may not exist yet, so they are made before writing.
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes);
        }
    }

    /** The item in topid whose title starts with title (the MediaStore adds to file names). */
    private Item named(String topid, String title) {
        return s.children(topid).stream().filter(i -> i.title.startsWith(title)).findFirst().get();
    }

    private static void assertSize(int w, int h, byte[] image) throws Exception {
        BufferedImage i = ImageIO.read(new ByteArrayInputStream(image));
        // Comparing one WxH string reports both width and height of both sides on failure.
        assertEquals(w + "x" + h, i.getWidth() + "x" + i.getHeight());
    }
}
