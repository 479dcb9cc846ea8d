package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Stand-in for OkGo 2's cookie store interface: cookies kept per host of the URL. */
public interface CookieStore {
    /** The unexpired cookies kept for the URL's host (whatever their domain). */
    List<Cookie> getCookie(HttpUrl url);

    /** Keeps the cookies under the URL's host, replacing ones of the same name, domain and path. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);
}
