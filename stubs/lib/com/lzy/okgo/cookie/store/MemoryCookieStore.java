package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Stand-in for OkGo 2's MemoryCookieStore: cookies per host, in memory. */
public class MemoryCookieStore implements CookieStore {
    protected final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) return new ArrayList<>();
        long now = System.currentTimeMillis();
        boolean removed = false;
        for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
            if (it.next().expiresAt() <= now) {
                it.remove();
                removed = true;
            }
        }
        if (removed) changed(url.host(), list);
        return new ArrayList<>(list);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) cookies.put(url.host(), list = new ArrayList<>());
        long now = System.currentTimeMillis();
        for (Cookie c : newCookies) {
            for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) it.remove();
            }
            if (c.expiresAt() > now) list.add(c);
        }
        changed(url.host(), list);
    }

    /** Called after the cookies of a host changed. */
    protected void changed(String host, List<Cookie> list) {
    }
}
