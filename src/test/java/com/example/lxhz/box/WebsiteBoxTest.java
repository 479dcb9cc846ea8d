/*
 * Drives the website box through the BoxScreen helpers. Sites are seeded as url items in the
 * backend's init section, the box is opened as type 5, and each test taps rows and fills dialogs.
 * It then checks both the screen and the backend items. Opening a site must start an ACTION_VIEW
 * intent that carries a custom-tabs session extra, and a locked site opens only once its password
 * is right.
 */
package com.example.lxhz.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.lxhz.R;
import com.example.lxhz.backend.BoxApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The website box: list, add a site, open one in the browser, locks and the item actions. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteBoxTest extends BoxScreen {

    private BoxApi.Item site(String topid, String url) {
        BoxApi.Item i = section("init").add(topid, url.replaceAll("https?://([^/]*).*", "$1"), "url");
        i.data = url;
        return i;
    }

    @Test
    public void listsAddsAndOpensSites() {
        BoxApi.Item news = section("init").add("0", "news", "dir");
        site(news.id, "http://daily.example/today");
        site("0", "http://wiki.example/");
        open(5);
        assertEquals("网址", box.getSupportActionBar().getTitle().toString());
        tap("wiki.example");
        Intent browse = shadowOf(box).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://wiki.example/", browse.getDataString());
        assertTrue(browse.hasExtra("android.support.customtabs.extra.SESSION"));
        // The capacity line stays hidden in this box.
        assertEquals(View.GONE, box.findViewById(R.id.tv_capacity).getVisibility());

        tap("news");
        see("daily.example");
        menu(R.id.action_upload);
        input("添加网址", "http://");
        // A bare scheme only brings up the format message. The count below shows it added no item.
        until(() -> showsRow("网址格式不正确"));
        menu(R.id.action_upload);
        input("添加网址", "https://docs.example/guide");
        see("docs.example");
        // Two children: the seeded daily.example and the docs.example just added.
        assertEquals(2, section("init").children(news.id).size());
    }

    @Test
    public void lockedSiteAsksPasswordAndItemActions() {
        BoxApi.Item locked = site("0", "http://bank.example/");
        locked.pass = "s3";
        BoxApi.Item blog = site("0", "http://blog.example/");
        open(5);
        tap("bank.example");
        input("打开加密网址", "nope");
        until(() -> showsRow("密码错误"));
        // A wrong password must start nothing.
        assertNull(shadowOf(box).getNextStartedActivity());
        tap("bank.example");
        input("打开加密网址", "s3");
        until(() -> shadowOf(box).peekNextStartedActivity() != null);
        assertEquals("http://bank.example/", shadowOf(box).getNextStartedActivity().getDataString());

        act("blog.example", "重命名");
        input("重命名", "my blog");
        see("my blog");
        act("my blog", "加密");
        input("加密", "b1");
        // The pass field is read on the backend item itself and polled until the request has
        // landed.
        until(() -> "b1".equals(blog.pass));
        act("my blog", "删除");
        positive(dialog("删除后将无法恢复"));
        until(() -> !showsRow("my blog"));
        // Deletion removes the item from the backend, not just the row.
        assertNull(section("init").items.get(blog.id));
    }
}
