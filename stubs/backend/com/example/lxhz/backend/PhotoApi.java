/*
 * Stands in for the backend's photo album: box.php op=photo (the box's folder and item actions on
 * BoxApi's store, capacity and expansion), the photo upload of api.php (op=getphotoupurl, then a
 * multipart post that keeps the image and a thumbnail scaled from it), and the photo host serving
 * userphoto/<id>.jpg and userphoto/<id>_thumb.jpg.
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.data;
import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;

import com.example.lxhz.api.Api;
import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.BoxApi.Item;
import com.example.lxhz.backend.BoxApi.Section;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PhotoApi {
    /** Longest side of a thumbnail, in pixels. */
    public static final int THUMB = 120;
    private static final Map<Item, byte[]> THUMBS = new WeakHashMap<>();
    /** Upload token → {account, topid}, one upload each. */
    private static final Map<String, Object[]> TOKENS = new HashMap<>();
    private static final Pattern PHOTO = Pattern.compile("/userphoto/([^/_.]+)(_thumb)?\\.jpg");

    PhotoApi(Backend b) {
        BoxApi.common(b, "photo");
        b.route("/box.php", "photo", "allsize", BoxApi.signed("photo", BoxApi::allSize));
        b.route("/box.php", "photo", "kuorong", BoxApi.signed("photo", BoxApi::expand));
        b.route("/api.php", "getphotoupurl", null, BoxApi.signed("photo", PhotoApi::upUrl));
        b.route("/uploadphoto.php", PhotoApi::upload);
        b.route("/userphoto/", PhotoApi::photo);
    }

    public static synchronized byte[] thumb(Item i) {
        return THUMBS.get(i);
    }

    private static Object upUrl(Req q, Section s) {
        if (!s.isFolder(q.get("topid"))) return err("文件夹不存在");
        String token = State.random(20);
        synchronized (TOKENS) {
            TOKENS.put(token, new Object[]{q.user(), q.get("topid")});
        }
        return data("http://" + q.host + "/uploadphoto.php?token=" + token);
    }

    private static Object upload(Req q) throws Exception {
        Object[] t;
        synchronized (TOKENS) {
            t = q.get("token") == null ? null : TOKENS.remove(q.get("token"));
        }
        if (t == null) return err("上传地址已失效");
        Backend.Upload f = q.files.get("upfile");
        if (f == null) return err("没有上传文件");
        Section s = BoxApi.section((State.Account) t[0], "photo");
        if (s.used() + f.data.length > s.capacity) return err("空间不足");
        return store(s, (String) t[1], f.fileName, f.data) == null ? err("不是图片文件") : ok();
    }

    /** Keeps an image in folder topid with a thumbnail made from it; null when it is no image. */
    public static Item store(Section s, String topid, String name, byte[] bytes) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) return null;
        byte[] thumb = scale(image);
        Item i = s.file(topid, name, bytes);
        synchronized (PhotoApi.class) {
            THUMBS.put(i, thumb);
        }
        return i;
    }

    /** The image scaled so its longer side is THUMB pixels (never enlarged), as a JPEG. */
    private static byte[] scale(BufferedImage image) throws Exception {
        double k = Math.min(1, (double) THUMB / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) Math.round(image.getWidth() * k)), h = Math.max(1, (int) Math.round(image.getHeight() * k));
        BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "jpg", out);
        return out.toByteArray();
    }

    /** A stored photo or its thumbnail, found by id on the photo host; nothing (404) otherwise. */
    private static Object photo(Req q) {
        Matcher m = PHOTO.matcher(q.path);
        if (!q.host.equals(URI.create(Api.REMOTE_PHOTO).getHost()) || !m.matches()) return null;
        for (State.Account a : q.state().accounts.values()) {
            Item i = BoxApi.section(a, "photo").items.get(m.group(1));
            if (i != null && !i.dir()) {
                q.type = "image/jpeg";
                return m.group(2) == null ? i.bytes : thumb(i);
            }
        }
        return null;
    }
}
