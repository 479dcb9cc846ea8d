/*
 * Stands in for the backend's main-screen area: becoming VIP for points (user.php action=vip),
 * reporting a link (api.php op=weiguijubao), the "about us" and "service rules" pages and the QR
 * sign-in of a web session by the app (android.php op=about / fuwuxieyi / qrlogin).
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;

import com.example.lxhz.api.Api;
import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.State.Account;
import com.example.lxhz.backend.State.Session;

public class MainApi {
    /** VIP costs this many points per month (1, 3, 6 or 12 months). */
    public static final int POINTS_PER_MONTH = 100;

    MainApi(Backend b) {
        b.route("/user.php", "info", "vip", this::vip);
        b.route("/api.php", "weiguijubao", "add", q -> {
            String url = q.get("url");
            if (url == null || url.trim().isEmpty()) return err("举报链接不能为空");
            q.state().reports.add(url);
            return ok();
        });
        b.route("/android.php", "about", null, q -> page("关于我们", "离线盒子: 文件、相册、离线文件、通讯录、日记与网址的网盘。",
                "最新版本: " + q.state().version));
        b.route("/android.php", "fuwuxieyi", null, q -> page("服务协议", "用户对其上传与分享的内容负责。",
                "违规内容可在客户端举报, 已收到举报 " + q.state().reports.size() + " 条。"));
        b.route("/android.php", "qrlogin", "init", q -> {
            Session web = q.state().qrLogins.get(q.get("token"));
            return web == null || web.user != null ? err("二维码已失效") : ok("token", q.get("token"));
        });
        b.route("/android.php", "qrlogin", "set", q -> {
            Session web = q.state().qrLogins.get(q.get("token"));
            if (web == null || web.user != null) return err("二维码已失效");
            Account a = q.state().account(q.get("username"));
            if (a == null || !a.checks(q.get("password"))) return err("用户名或密码错误");
            web.user = a;
            return ok();
        });
    }

    private Object vip(Req q) {
        Account a = q.user();
        if (a == null) return err("请先登录");
        String t = q.get("viptime");
        if (!"1".equals(t) && !"3".equals(t) && !"6".equals(t) && !"12".equals(t)) return err("开通时长无效");
        int months = Integer.parseInt(t), cost = months * POINTS_PER_MONTH;
        if (a.point < cost) return err("积分不足, 开通" + months + "个月VIP需要" + cost + "积分, 当前" + a.point + "积分");
        a.point -= cost;
        a.vip += months;
        return ok();
    }

    private static String page(String title, String... lines) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3>");
        for (String l : lines) sb.append("<p>").append(l).append("</p>");
        return sb.append("</body></html>").toString();
    }

    /** A web page waiting for QR sign-in; returns the text its QR code shows. */
    public static String webQrLogin(Backend b) {
        synchronized (b) {
            String token = State.random(32);
            b.state().qrLogins.put(token, b.state().newSession());
            return Api.ANDROID_API + "?op=qrlogin&action=init&token=" + token;
        }
    }

    /** The account that signed the web page of that QR text in, or null while it waits. */
    public static Account webQrUser(Backend b, String qrText) {
        synchronized (b) {
            Session web = b.state().qrLogins.get(qrText.substring(qrText.lastIndexOf('=') + 1));
            return web == null ? null : web.user;
        }
    }
}
