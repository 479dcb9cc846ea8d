/*
 * Stands in for the app backend's storage: the in-memory accounts, sessions and issued codes the
 * Backend's areas read and change. Areas added later keep their own data on Account or here.
 */
package com.example.lxhz.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class State {
    private static final SecureRandom RANDOM = new SecureRandom();

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** phone → the SMS code last sent to it. */
    public final Map<String, String> sms = new HashMap<>();
    /** unionid offered to a QQ/WeChat identity that has no account yet → that identity. */
    public final Map<String, String> unions = new HashMap<>();
    /** code the WeChat server issued → WeChat user. */
    public final Map<String, String> wechatCodes = new HashMap<>();
    public String lastCaptcha;
    /** The newest app version name that android.php?op=version offers. */
    public String version = "1.0";
    /** The update package served at the download URL; null while there is none. */
    public byte[] apk;
    /** The amount (yuan) api.php?op=paydefaultnum offers on the buy-points screen. */
    public int payDefault = 10;
    /** trade no → pay order (PayApi). */
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Links reported through api.php?op=weiguijubao, oldest first. */
    public final java.util.List<String> reports = new java.util.ArrayList<>();
    /** QR sign-in token → the web session waiting for an app to approve it. */
    public final Map<String, Session> qrLogins = new HashMap<>();
    private int nextUserId = 10001;

    public static class Account {
        public final String userid, username;
        public String password, nickname, mobile, email = "", qq, wechat;
        public int point, vip;
        /** The security code (anquanma); empty until the user sets one. */
        public String anquanma = "";
        /** Set by a wrong password: the next login must carry the session's captcha. */
        public boolean needCode;
        private final String salt = random(8);

        Account(String userid, String username, String password) {
            this.userid = userid;
            this.username = username;
            this.password = password;
            this.nickname = username;
        }

        /** The server's token for the current password, accepted by login in place of it. */
        public String p() {
            try {
                byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 16; i++) sb.append(String.format("%02x", d[i]));
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public boolean checks(String pw) {
            return pw != null && (pw.equals(password) || pw.equals(p()));
        }

        /** The user info that user.php?op=info&action=init returns as data. */
        public JSONObject info() {
            JSONObject o = new JSONObject(true);
            o.put("userid", userid);
            o.put("username", username);
            o.put("nickname", nickname);
            o.put("mobile", mobile == null ? "" : mobile);
            o.put("mobilecheck", mobile == null ? "0" : "1");
            o.put("email", email);
            o.put("point", point);
            o.put("vip", vip);
            return o;
        }
    }

    public static class Session {
        public final String id = random(26);
        public Account user;
        /** The code drawn into this session's last captcha image. */
        public String captcha;
        /** The phone whose bind code phone_code_check accepted; updateinfo may then bind it. */
        public String checkedMobile;

        /** Checks a typed captcha; each drawn code answers one check. */
        public boolean takeCaptcha(String typed) {
            String c = captcha;
            captcha = null;
            return c != null && c.equalsIgnoreCase(typed);
        }
    }

    /** A point purchase (PayApi). paid: the payment provider reported it paid; credited once. */
    public static class Order {
        public final String no = random(20);
        public final Account user;
        public final String channel;
        public final int money;
        public boolean paid, credited;

        Order(Account user, String channel, int money) {
            this.user = user;
            this.channel = channel;
            this.money = money;
        }
    }

    public Account addAccount(String username, String password) {
        Account a = new Account(String.valueOf(nextUserId++), username, password);
        accounts.put(username, a);
        return a;
    }

    /** By user name, or by bound phone number. */
    public Account account(String name) {
        if (name == null) return null;
        Account a = accounts.get(name);
        return a != null ? a : byMobile(name);
    }

    public Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (a.mobile != null && a.mobile.equals(mobile)) return a;
        return null;
    }

    public Session newSession() {
        Session s = new Session();
        sessions.put(s.id, s);
        return s;
    }

    /** "Sends" a fresh six-digit code to the phone. */
    public String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.put(phone, code);
        return code;
    }

    /** True when the code is the one last sent to the phone, which then is used up. */
    public boolean takeSms(String phone, String code) {
        boolean ok = code != null && code.equals(sms.get(phone));
        if (ok) sms.remove(phone);
        return ok;
    }

    public static String random(int n) {
        String abc = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
        return sb.toString();
    }
}
