/*
 * Stands in for the backend's offline downloads (pan.php): folders and magnet tasks kept per user in
 * BoxApi's store (section "pan"), the offline space and its expansion with points, play lists, play
 * addresses and the HLS playlists and segments they name.
 * The downloader is a plain stand-in, as fetching a torrent needs machines this backend cannot reach:
 * a task takes its hash from the link's xt (urn:btih, 40 hex or 32 base32 characters), its files
 * from dn / dn.N with sizes from xl / xl.N, and its title from the first name. Each list call
 * advances every running task of the user by 50 points, so a task shows 50 % on the list that
 * follows its add and is finished on the next one; a link that names no file (no dn) fails at its
 * first advance (jindu "-1"). A finished task's play list holds its video files (by extension).
 * An add is refused for a link without a btih hash, a hash the user already has, or files larger
 * than the free offline space (100 MB, plus 200 MB a point spent on kuorong).
 * Captcha rule: an account put under protection with protect(account) (the stand-in has no abuse
 * detector, so only a test does this) must send, with every add, delete, play-list and play
 * request, the code drawn into its session's last captcha image; without it or with a wrong one
 * the answer is "error:enter code!". Each drawn code answers one request.
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.data;
import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.BoxApi.Item;
import com.example.lxhz.backend.BoxApi.Section;
import com.example.lxhz.backend.State.Account;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BiFunction;

public class PanApi {
    public static final String OP = "pan";
    /** Each point buys this much offline space. */
    public static final long PER_POINT = 200L << 20;
    /** Each HLS segment stands for this many bytes of the video (at least one segment). */
    static final long SEGMENT = 10L << 20;
    private static final String VIDEO = ".*\\.(mp4|mkv|avi|rmvb|rm|flv|mov|wmv|ts|m4v|3gp)$";
    private static final Set<Account> PROTECTED = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Map<Item, Integer> PROGRESS = new WeakHashMap<>();
    /** Play token → {task, video index}. */
    private static final Map<String, Object[]> PLAYS = new HashMap<>();

    PanApi(Backend b) {
        b.route("/pan.php", "init", "list", signed(PanApi::list));
        b.route("/pan.php", "init", "allsize", signed(BoxApi::allSize));
        b.route("/pan.php", "init", "addmagnet", guarded(PanApi::add));
        b.route("/pan.php", "init", "newdir", signed((q, s) -> {
            if (q.get("title") == null || q.get("title").trim().isEmpty()) return err("文件夹名称不能为空");
            if (!s.isFolder(q.get("topid"))) return err("文件夹不存在");
            s.add(q.get("topid"), q.get("title"), "dir");
            return ok();
        }));
        b.route("/pan.php", "init", "rename", signed((q, s) -> item(s, q.get("id"), i -> {
            if (q.get("newname") == null || q.get("newname").trim().isEmpty()) return err("名称不能为空");
            i.title = q.get("newname");
            return data(i.title);
        })));
        b.route("/pan.php", "init", "getdir", signed((q, s) -> {
            JSONArray a = new JSONArray();
            for (Item i : s.items.values()) if (i.dir()) a.add(new JSONObject(true).fluentPut("title", i.title).fluentPut("id", i.id));
            return data(a);
        }));
        b.route("/pan.php", "init", "getdirtrue", signed((q, s) -> item(s, q.get("fid"), i -> {
            String to = q.get("did");
            for (String p = to; s.items.containsKey(p); p = s.items.get(p).topid) if (p.equals(i.id)) return err("不能移动到该文件夹");
            if (!s.isFolder(to)) return err("文件夹不存在");
            i.topid = to;
            return ok();
        })));
        b.route("/pan.php", "init", "del", guarded((q, s) -> item(s, q.get("id"), i -> {
            s.remove(i.id);
            return ok();
        })));
        b.route("/pan.php", "init", "playlist", guarded(PanApi::playList));
        b.route("/pan.php", "iphoneplay", null, guarded(PanApi::play));
        b.route("/pan.php", "other", "kuorong", signed(PanApi::expand));
        b.route("/hls/", PanApi::hls);
    }

    /** Puts the account under the captcha rule (see the top comment). */
    public static void protect(Account a) {
        synchronized (PROTECTED) {
            PROTECTED.add(a);
        }
    }

    private static Backend.Handler signed(BiFunction<Req, Section, Object> h) {
        return BoxApi.signed(OP, h);
    }

    private static Backend.Handler guarded(BiFunction<Req, Section, Object> h) {
        return signed((q, s) -> {
            boolean asks;
            synchronized (PROTECTED) {
                asks = PROTECTED.contains(q.user());
            }
            return asks && !q.session().takeCaptcha(q.get("code")) ? err("error:enter code!") : h.apply(q, s);
        });
    }

    private static Object item(Section s, String id, java.util.function.Function<Item, Object> f) {
        Item i = id == null ? null : s.items.get(id);
        return i == null ? err("项目不存在") : f.apply(i);
    }

    /** The go-up row (below the root), the folders, then the tasks, after the downloader's step. */
    private static Object list(Req q, Section s) {
        String topid = q.get("topid") == null ? "0" : q.get("topid");
        if (!s.isFolder(topid)) return err("文件夹不存在");
        advance(s);
        JSONArray a = new JSONArray();
        Item folder = s.items.get(topid);
        if (folder != null) a.add(row(q, folder.id, "-1", folder.topid, BoxApi.UP + "目录", "", "", "", ""));
        for (Item i : s.children(topid)) if (i.dir()) a.add(row(q, i.id, "1", i.topid, i.title, i.time, "", "", ""));
        for (Item i : s.children(topid)) {
            if (!i.dir()) a.add(row(q, i.id, "0", i.topid, i.title, i.time, hash(i.data), String.valueOf(i.size), String.valueOf(progress(i))));
        }
        return data(a);
    }

    private static JSONObject row(Req q, String id, String type, String topid, String title, String time, String hash, String size, String jindu) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("fid", "0".equals(type) ? id : "");
        o.put("type", type);
        o.put("userid", q.user().userid);
        o.put("topid", topid);
        o.put("hash", hash);
        o.put("title", title);
        o.put("password", "");
        o.put("hit", "0");
        o.put("time", time);
        o.put("size", size);
        o.put("jindu", jindu);
        return o;
    }

    /** The downloader's step: every running task advances 50 points; a task naming no file fails. */
    public static void advance(Section s) {
        synchronized (PROGRESS) {
            for (Item i : s.items.values()) {
                int p = progress(i);
                if (!i.dir() && p >= 0 && p < 100) PROGRESS.put(i, files(i.data).isEmpty() ? -1 : Math.min(100, p + 50));
            }
        }
    }

    /** Records a task for the link in the folder (what addmagnet does once the link passed its checks). */
    public static Item task(Section s, String topid, String link) {
        List<String[]> files = files(link);
        Item i = s.add(topid, files.isEmpty() ? hash(link) : files.get(0)[0], "magnet");
        i.data = link;
        for (String[] f : files) i.size += Long.parseLong(f[1]);
        return i;
    }

    private static int progress(Item i) {
        synchronized (PROGRESS) {
            return PROGRESS.getOrDefault(i, 0);
        }
    }

    private static Object add(Req q, Section s) {
        String link = q.get("hash") == null ? "" : q.get("hash").trim();
        String hash = hash(link);
        if (hash.isEmpty()) return err("磁力链接格式不正确");
        if (!s.isFolder(q.get("topid"))) return err("文件夹不存在");
        for (Item i : s.items.values()) if (!i.dir() && hash.equals(hash(i.data))) return err("该任务已存在");
        long size = 0;
        for (String[] f : files(link)) size += Long.parseLong(f[1]);
        if (s.used() + size > s.capacity) return err("离线空间不足");
        task(s, q.get("topid"), link);
        return ok();
    }

    /** The link's query parameters, in order. */
    private static Map<String, String> params(String link) {
        Map<String, String> m = new LinkedHashMap<>();
        if (link == null || !link.toLowerCase().startsWith("magnet:?")) return m;
        for (String pair : link.substring(8).split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                m.putIfAbsent(kv[0].toLowerCase(), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (Exception e) {
                m.putIfAbsent(kv[0].toLowerCase(), kv.length > 1 ? kv[1] : "");
            }
        }
        return m;
    }

    /** The btih hash of xt (or xt.1), lower case; "" when the link has none. */
    static String hash(String link) {
        Map<String, String> m = params(link);
        String xt = m.containsKey("xt") ? m.get("xt") : m.getOrDefault("xt.1", "");
        String h = xt.toLowerCase().startsWith("urn:btih:") ? xt.substring(9) : "";
        return h.matches("[0-9a-fA-F]{40}|[A-Za-z2-7]{32}") ? h.toLowerCase() : "";
    }

    /** {name, bytes} of each file the link names: dn / xl, then dn.N / xl.N. */
    static List<String[]> files(String link) {
        List<String[]> l = new ArrayList<>();
        Map<String, String> m = params(link);
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (!e.getKey().matches("dn(\\.\\d+)?") || e.getValue().isEmpty()) continue;
            String xl = m.getOrDefault("xl" + e.getKey().substring(2), "0");
            l.add(new String[]{e.getValue(), xl.matches("\\d{1,15}") ? xl : "0"});
        }
        return l;
    }

    /** The finished task's videos: {id (1-based index among its files), title, size}. */
    private static Object playList(Req q, Section s) {
        Item t = null;
        for (Item i : s.items.values()) if (!i.dir() && hash(i.data).equals(q.get("id"))) t = i;
        if (t == null) return err("资源不存在");
        if (progress(t) != 100) return err(progress(t) < 0 ? "资源离线失败" : "该资源正在离线转码");
        JSONArray a = new JSONArray();
        List<String[]> files = files(t.data);
        for (int n = 0; n < files.size(); n++) {
            if (!files.get(n)[0].toLowerCase().matches(VIDEO)) continue;
            a.add(new JSONObject(true).fluentPut("id", String.valueOf(n + 1)).fluentPut("title", files.get(n)[0])
                    .fluentPut("size", String.format("%.2fM", Long.parseLong(files.get(n)[1]) / 1048576.0)));
        }
        return data(a);
    }

    /** The play address of one video of a finished task: an HLS playlist on this host. */
    private static Object play(Req q, Section s) {
        Item t = q.get("f") == null ? null : s.items.get(q.get("f"));
        if (t == null || t.dir() || !hash(t.data).equals(q.get("hash")) || progress(t) != 100) return err("资源不存在");
        int n;
        try {
            n = Integer.parseInt(q.get("id")) - 1;
        } catch (NumberFormatException e) {
            return err("视频不存在");
        }
        List<String[]> files = files(t.data);
        if (n < 0 || n >= files.size() || !files.get(n)[0].toLowerCase().matches(VIDEO)) return err("视频不存在");
        String token = State.random(20);
        synchronized (PLAYS) {
            PLAYS.put(token, new Object[]{t, n});
        }
        return data("http://" + q.host + "/hls/" + token + "/index.m3u8");
    }

    /** /hls/token/index.m3u8: one 10 s segment per SEGMENT bytes; /hls/token/N.ts: the segment. */
    private static Object hls(Req q) {
        String[] p = q.path.split("/");
        Object[] play;
        synchronized (PLAYS) {
            play = p.length == 4 ? PLAYS.get(p[2]) : null;
        }
        if (play == null) return null;
        long bytes = Long.parseLong(files(((Item) play[0]).data).get((Integer) play[1])[1]);
        long count = Math.max(1, (bytes + SEGMENT - 1) / SEGMENT);
        if (p[3].equals("index.m3u8")) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (long i = 0; i < count; i++) sb.append("#EXTINF:10.0,\n").append(i).append(".ts\n");
            q.type = "application/vnd.apple.mpegurl";
            return sb.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
        }
        if (!p[3].matches("\\d{1,9}\\.ts") || Long.parseLong(p[3].replace(".ts", "")) >= count) return null;
        // MPEG-TS null packets (PID 0x1FFF): the stand-in holds no real video data.
        byte[] ts = new byte[188 * 8];
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1F;
            ts[i + 2] = (byte) 0xFF;
            ts[i + 3] = 0x10;
            java.util.Arrays.fill(ts, i + 4, i + 188, (byte) 0xFF);
        }
        q.type = "video/mp2t";
        return ts;
    }

    /** num points buy num × 200 MB of offline space. */
    private static Object expand(Req q, Section s) {
        return BoxApi.expand(q, s, PER_POINT);
    }
}
