package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Stand-in for OkGo 2's CookieJarImpl: the OkHttp CookieJar backed by a CookieStore. */
public class CookieJarImpl implements CookieJar {
    private final CookieStore mCookieStore;

    /**
     * A null store is kept here; OkGo's constructor throws IllegalArgumentException for it.
     */
    public CookieJarImpl(CookieStore cookieStore) {
        mCookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        mCookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return mCookieStore.getCookie(url);
    }

    public CookieStore getCookieStore() {
        return mCookieStore;
    }
}
