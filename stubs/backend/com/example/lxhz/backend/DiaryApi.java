/*
 * Stands in for the backend's diary box (box.php, op=txt): BoxApi's folder and item actions on the
 * user's "txt" section, plus reading (open), saving (edit_txt) and writing (add_url) a diary's
 * title and HTML. A locked diary is read or saved only in a session that opened it with its
 * password (openjiami).
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.data;
import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;
import static com.example.lxhz.backend.BoxApi.signed;

import com.example.lxhz.backend.BoxApi.Item;
import com.example.lxhz.backend.BoxApi.Section;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

class DiaryApi {
    private static final String OP = "txt";
    /** Locked diaries each session has opened with their password. */
    private static final Map<State.Session, Set<String>> OPENED = new WeakHashMap<>();

    DiaryApi(Backend b) {
        BoxApi.common(b, OP);
        b.route("/box.php", OP, "openjiami", signed(OP, (q, s) -> diary(q, s, false, i -> {
            if (!i.pass.equals(q.get("pass"))) return err("密码错误");
            opened(q.session()).add(i.id);
            return ok();
        })));
        b.route("/box.php", OP, "open", signed(OP, (q, s) -> diary(q, s, true, i -> data(i.json()))));
        b.route("/box.php", OP, "edit_txt", signed(OP, (q, s) -> diary(q, s, true, i -> {
            if (blank(q.get("title"))) return err("标题不能为空");
            i.title = q.get("title");
            i.data = q.get("data") == null ? "" : q.get("data");
            i.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            return ok();
        })));
        b.route("/box.php", OP, "add_url", signed(OP, (q, s) -> {
            if (blank(q.get("title"))) return err("标题不能为空");
            if (!s.isFolder(q.get("topid"))) return err("文件夹不存在");
            s.add(q.get("topid"), q.get("title"), OP).data = q.get("data") == null ? "" : q.get("data");
            return ok();
        }));
    }

    /** The diary named by id; with locked, refused unless unlocked or opened in this session. */
    private static Object diary(Backend.Req q, Section s, boolean locked, Function<Item, Object> f) {
        Item i = q.get("id") == null ? null : s.items.get(q.get("id"));
        if (i == null || i.dir()) return err("日志不存在");
        if (locked && !i.pass.isEmpty() && !opened(q.session()).contains(i.id)) return err("日志已加密");
        return f.apply(i);
    }

    private static Set<String> opened(State.Session session) {
        synchronized (OPENED) {
            return OPENED.computeIfAbsent(session, k -> new HashSet<>());
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
