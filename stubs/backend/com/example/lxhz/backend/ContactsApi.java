/*
 * Stands in for the backend's contacts box (box.php op=lianxiren): BoxApi's folders and item
 * actions over its store, a fixed folder "phone" in the root that holds the contacts backed up
 * from the phone, and the contact actions: open, add_url (create, and backup into "phone") and
 * edit_lianxiren. A contact keeps its name (title), phone, star, folder and extra fields (data, in
 * the app's pair form [["key","value"],...]).
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.data;
import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;

import com.alibaba.fastjson.JSONObject;
import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.BoxApi.Item;
import com.example.lxhz.backend.BoxApi.Section;
import com.example.lxhz.backend.State.Account;

import java.util.function.BiFunction;

public class ContactsApi {
    public static final String OP = "lianxiren", PHONE = "phone";

    public static class Contact extends Item {
        public String phone;

        @Override
        public JSONObject json() {
            JSONObject o = super.json();
            o.put("phone", phone);
            return o;
        }
    }

    /** The user's contacts section, with its phone-backup folder. */
    public static Section section(Account a) {
        Section s = BoxApi.section(a, OP);
        synchronized (s) {
            if (!s.items.containsKey(PHONE)) {
                Item f = new Item();
                f.id = PHONE;
                f.title = "手机通讯录";
                f.type = "dir";
                f.topid = "0";
                s.items.put(PHONE, f);
            }
        }
        return s;
    }

    /** Adds a contact (type "phone" in the phone folder, else "file"). */
    public static Contact add(Section s, String topid, String title, String phone, String data) {
        Contact c = new Contact();
        c.id = s.add(topid, title, "file").id;
        s.items.put(c.id, c);
        fill(c, topid, title, phone, data);
        return c;
    }

    ContactsApi(Backend b) {
        BoxApi.common(b, OP);
        b.route("/box.php", OP, "list", signed(BoxApi::list));
        b.route("/box.php", OP, "open", signed((q, s) -> s.items.get(q.get("id")) instanceof Contact
                ? data(s.items.get(q.get("id")).json()) : err("联系人不存在")));
        b.route("/box.php", OP, "add_url", signed((q, s) -> save(q, s, null)));
        b.route("/box.php", OP, "edit_lianxiren", signed((q, s) -> s.items.get(q.get("id")) instanceof Contact
                ? save(q, s, (Contact) s.items.get(q.get("id"))) : err("联系人不存在")));
    }

    private static Backend.Handler signed(BiFunction<Req, Section, Object> h) {
        return q -> q.user() == null ? err("请先登录") : h.apply(q, section(q.user()));
    }

    /** Creates (c null) or rewrites a contact from the request; name and phone are required. */
    private static Object save(Req q, Section s, Contact c) {
        String title = q.get("title"), phone = q.get("phone"), topid = q.get("topid");
        if (title == null || title.trim().isEmpty() || phone == null || phone.trim().isEmpty()) return err("姓名和电话不能为空");
        if (!s.isFolder(topid)) return err("文件夹不存在");
        if (c == null) c = add(s, topid, title, phone, q.get("data"));
        else fill(c, topid, title, phone, q.get("data"));
        c.star = "1".equals(q.get("index"));
        return ok();
    }

    private static void fill(Contact c, String topid, String title, String phone, String data) {
        c.topid = topid;
        c.type = PHONE.equals(topid) ? PHONE : "file";
        c.title = title.trim();
        c.phone = phone.trim();
        c.data = data == null || data.trim().isEmpty() ? "[]" : data;
    }
}
