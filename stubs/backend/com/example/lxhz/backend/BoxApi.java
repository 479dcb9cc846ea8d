/*
 * Stands in for the backend's private box: the folders and items of each box section kept per
 * user (box.php, op=file files and op=init websites here; the gallery, diary and contacts areas
 * reuse the store with section() and common()), the upload URL and multipart upload of api.php,
 * and the file download URLs (getfiledown, the password form checks the lock).
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.data;
import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.State.Account;

import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxApi {
    /** Room of a new section, in bytes; kuorong adds 1 MB per point. */
    public static final long FREE = 100L << 20;
    public static final String UP = "返回上级";
    private static final Map<Account, Map<String, Section>> STORE = new WeakHashMap<>();
    /** Locked folders each session has opened with their password. */
    private static final Map<State.Session, Set<String>> OPENED = new WeakHashMap<>();
    /** Upload token → {account, op, topid}, one upload each. */
    private static final Map<String, Object[]> TOKENS = new HashMap<>();
    private static final Pattern DOWN = Pattern.compile("/getfiledown/(?:pass_([^/]*)/)?id_([^/.]+)\\.download");
    private static int nextId = 1;

    public static class Item {
        public String id, title, type, topid, time = now(), data;
        /** The lock's password, "" when unlocked. */
        public String pass = "";
        public boolean star;
        public byte[] bytes;
        public long size;

        public boolean dir() {
            return "dir".equals(type);
        }

        public JSONObject json() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("title", title);
            o.put("type", type);
            o.put("pass", String.valueOf(!pass.isEmpty()));
            o.put("setindex", star ? "1" : "0");
            o.put("topid", topid);
            o.put("time", time);
            if (!dir()) o.put("size", String.valueOf(size));
            if (data != null) o.put("data", data);
            return o;
        }
    }

    /** One section (op) of one user's box. */
    public static class Section {
        public final Map<String, Item> items = new LinkedHashMap<>();
        public long capacity = FREE;

        public synchronized Item add(String topid, String title, String type) {
            Item i = new Item();
            i.id = String.valueOf(nextId());
            i.topid = topid;
            i.title = title;
            i.type = type;
            items.put(i.id, i);
            return i;
        }

        public Item file(String topid, String name, byte[] bytes) {
            int dot = name.lastIndexOf('.');
            Item i = add(topid, dot > 0 ? name.substring(0, dot) : name, dot > 0 ? name.substring(dot + 1).toLowerCase() : "");
            i.bytes = bytes;
            i.size = bytes.length;
            return i;
        }

        public List<Item> children(String topid) {
            List<Item> l = new ArrayList<>();
            for (Item i : items.values()) if (i.topid.equals(topid)) l.add(i);
            return l;
        }

        public long used() {
            long n = 0;
            for (Item i : items.values()) n += i.size;
            return n;
        }

        /** "0" (the root) or a folder of this section. */
        public boolean isFolder(String id) {
            Item i = id == null ? null : items.get(id);
            return "0".equals(id) || i != null && i.dir();
        }

        void remove(String id) {
            for (Item c : children(id)) remove(c.id);
            items.remove(id);
        }
    }

    private static synchronized int nextId() {
        return nextId++;
    }

    public static synchronized Section section(Account a, String op) {
        return STORE.computeIfAbsent(a, k -> new HashMap<>()).computeIfAbsent(op, k -> new Section());
    }

    BoxApi(Backend b) {
        common(b, "file");
        common(b, "init");
        b.route("/box.php", "file", "allsize", signed("file", BoxApi::allSize));
        b.route("/box.php", "file", "kuorong", signed("file", BoxApi::expand));
        b.route("/box.php", "init", "add_url", signed("init", BoxApi::addUrl));
        b.route("/api.php", "getfileupurl", null, signed("file", (q, s) -> upUrl(q, "file")));
        b.route("/upload.php", BoxApi::upload);
        b.route("/getfiledown/", BoxApi::download);
    }

    /** A handler that needs a signed-in user, given the user's section. */
    public static Backend.Handler signed(String op, BiFunction<Req, Section, Object> h) {
        return q -> q.user() == null ? err("请先登录") : h.apply(q, section(q.user(), op));
    }

    /** The folder and item actions box.php has in every section. */
    public static void common(Backend b, String op) {
        b.route("/box.php", op, "list", signed(op, BoxApi::list));
        b.route("/box.php", op, "add_dir", signed(op, (q, s) -> {
            String title = q.get("title");
            if (empty(title)) return err("文件夹名称不能为空");
            if (!s.isFolder(q.get("topid"))) return err("文件夹不存在");
            s.add(q.get("topid"), title, "dir");
            return ok();
        }));
        b.route("/box.php", op, "edit", signed(op, (q, s) -> item(q, s, i -> {
            if (empty(q.get("title"))) return err("标题不能为空");
            i.title = q.get("title");
            i.time = now();
            return data(i.title);
        })));
        b.route("/box.php", op, "move", signed(op, (q, s) -> item(q, s, i -> {
            String to = q.get("topid");
            for (String p = to; s.items.containsKey(p); p = s.items.get(p).topid) {
                if (p.equals(i.id)) return err("不能移动到该文件夹");
            }
            if (!s.isFolder(to)) return err("文件夹不存在");
            i.topid = to;
            return ok();
        })));
        b.route("/box.php", op, "dirlist", signed(op, (q, s) -> {
            JSONArray a = new JSONArray();
            for (Item i : s.items.values()) {
                if (i.dir()) {
                    JSONObject o = new JSONObject(true);
                    o.put("title", i.title);
                    o.put("id", i.id);
                    a.add(o);
                }
            }
            return data(a);
        }));
        b.route("/box.php", op, "del_url", signed(op, (q, s) -> item(q, s, i -> {
            s.remove(i.id);
            return ok();
        })));
        b.route("/box.php", op, "set_index", signed(op, (q, s) -> item(q, s, i -> {
            i.star = "add".equals(q.get("type"));
            return ok();
        })));
        b.route("/box.php", op, "password", signed(op, (q, s) -> item(q, s, i -> {
            if (!i.pass.isEmpty() && !i.pass.equals(q.get("oldpw"))) return err("原密码错误");
            i.pass = q.get("newpw") == null ? "" : q.get("newpw");
            return ok();
        })));
        b.route("/box.php", op, "openjiamiwenjianjia", signed(op, (q, s) -> item(q, s, i -> {
            if (!i.dir() || !i.pass.equals(q.get("pass"))) return err("密码错误");
            opened(q.session()).add(i.id);
            return ok();
        })));
        b.route("/box.php", op, "openjiami", signed(op, (q, s) -> item(q, s, i ->
                i.pass.equals(q.get("pass")) ? ok() : err("密码错误"))));
    }

    private static Object item(Req q, Section s, java.util.function.Function<Item, Object> f) {
        Item i = q.get("id") == null ? null : s.items.get(q.get("id"));
        return i == null ? err("项目不存在") : f.apply(i);
    }

    private static Set<String> opened(State.Session session) {
        synchronized (OPENED) {
            return OPENED.computeIfAbsent(session, k -> new HashSet<>());
        }
    }

    /** The folder's sub-folders (after the go-up row, below the root) then its items. */
    static Object list(Req q, Section s) {
        String topid = q.get("topid") == null ? "0" : q.get("topid");
        if (!s.isFolder(topid)) return err("文件夹不存在");
        for (Item p = s.items.get(topid); p != null; p = s.items.get(p.topid)) {
            if (!p.pass.isEmpty() && !opened(q.session()).contains(p.id)) return err("文件夹已加密");
        }
        JSONArray dirs = new JSONArray(), files = new JSONArray();
        Item folder = s.items.get(topid);
        if (folder != null) {
            JSONObject up = new JSONObject(true);
            up.put("id", folder.id);
            up.put("title", UP);
            up.put("type", "dir");
            up.put("pass", "false");
            up.put("setindex", "0");
            up.put("topid", folder.topid);
            up.put("time", "");
            dirs.add(up);
        }
        for (Item i : s.children(topid)) (i.dir() ? dirs : files).add(i.json());
        JSONObject d = new JSONObject(true);
        d.put("dir", dirs);
        d.put("file", files);
        return data(d);
    }

    public static Object allSize(Req q, Section s) {
        long used = s.used();
        JSONObject o = new JSONObject(true);
        o.put("baifenbi", String.valueOf(used * 100 / s.capacity));
        o.put("userallsize", mb(used));
        o.put("allsize", mb(s.capacity));
        o.put("keyong", mb(s.capacity - used));
        o.put("color", used * 10 > s.capacity * 9 ? "red" : "green");
        return data(o);
    }

    /** num points buy num MB. */
    public static Object expand(Req q, Section s) {
        return expand(q, s, 1L << 20);
    }

    /** num points buy num × perPoint bytes of the section's room. */
    static Object expand(Req q, Section s, long perPoint) {
        int num;
        try {
            num = Integer.parseInt(q.get("num"));
        } catch (NumberFormatException e) {
            return err("兑换数量有误");
        }
        if (num < 1) return err("兑换数量有误");
        Account a = q.user();
        if (a.point < num) return err("积分不足");
        a.point -= num;
        s.capacity += num * perPoint;
        return ok();
    }

    private static Object addUrl(Req q, Section s) {
        String url = q.get("url"), host;
        try {
            URI u = URI.create(url == null ? "" : url.trim());
            host = u.getHost();
            if (host == null || !("http".equals(u.getScheme()) || "https".equals(u.getScheme()))) return err("网址格式不正确");
        } catch (IllegalArgumentException e) {
            return err("网址格式不正确");
        }
        if (!s.isFolder(q.get("topid"))) return err("文件夹不存在");
        s.add(q.get("topid"), host, "url").data = url.trim();
        return ok();
    }

    /** An upload URL on this host for one file into topid of the section. */
    public static Object upUrl(Req q, String op) {
        Section s = section(q.user(), op);
        if (!s.isFolder(q.get("topid"))) return err("文件夹不存在");
        String token = State.random(20);
        synchronized (TOKENS) {
            TOKENS.put(token, new Object[]{q.user(), op, q.get("topid")});
        }
        return data("http://" + q.host + "/upload.php?token=" + token);
    }

    private static Object upload(Req q) {
        Object[] t;
        synchronized (TOKENS) {
            t = q.get("token") == null ? null : TOKENS.remove(q.get("token"));
        }
        if (t == null) return err("上传地址已失效");
        Backend.Upload f = q.files.get("upfile");
        if (f == null) return err("没有上传文件");
        Section s = section((Account) t[0], (String) t[1]);
        if (s.used() + f.data.length > s.capacity) return err("空间不足");
        s.file((String) t[2], f.fileName, f.data);
        return ok();
    }

    /** The stored bytes; nothing (404) for a stranger, a missing file or a wrong password. */
    private static Object download(Req q) throws Exception {
        Matcher m = DOWN.matcher(q.path);
        if (q.user() == null || !m.matches()) return null;
        Item i = section(q.user(), "file").items.get(m.group(2));
        String pass = m.group(1) == null ? "" : URLDecoder.decode(m.group(1).replace("+", "%2B"), "UTF-8");
        if (i == null || i.dir() || !i.pass.equals(pass)) return null;
        q.type = "application/octet-stream";
        return i.bytes;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String mb(long bytes) {
        return String.format("%.2fM", bytes / 1048576.0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
