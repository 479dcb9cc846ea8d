package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo 2's PersistentCookieStore: cookies per host, kept across restarts in the
 * SharedPreferences of the context given to OkGo.init. Each host's entry holds one line per
 * cookie: its domain, a tab, and the cookie in Set-Cookie form.
 */
public class PersistentCookieStore extends MemoryCookieStore {
    private final SharedPreferences mPrefs;

    public PersistentCookieStore() {
        mPrefs = OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            List<Cookie> list = new ArrayList<>();
            for (String line : String.valueOf(e.getValue()).split("\n")) {
                int tab = line.indexOf('\t');
                if (tab < 0) continue;
                HttpUrl url = HttpUrl.parse("http://" + line.substring(0, tab) + "/");
                Cookie c = url == null ? null : Cookie.parse(url, line.substring(tab + 1));
                if (c != null) list.add(c);
            }
            cookies.put(e.getKey(), list);
        }
    }

    @Override
    protected void changed(String host, List<Cookie> list) {
        StringBuilder sb = new StringBuilder();
        for (Cookie c : list) sb.append(c.domain()).append('\t').append(c).append('\n');
        mPrefs.edit().putString(host, sb.toString()).apply();
    }
}
