/*
 * Stands in for the backend's find-password page (user.php?op=findpassword), the page the app's
 * find-password screen shows: a phone-registered account asks for an SMS code (action=send), then
 * sets a new password with it (action=reset). Plain HTML forms posting back to the same script.
 */
package com.example.lxhz.backend;

import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.State.Account;

class FindPasswordPage {
    private static final String URL = "/user.php?op=findpassword&action=";

    FindPasswordPage(Backend b) {
        b.route("/user.php", "findpassword", null, this::page);
    }

    private Object page(Req q) {
        String phone = q.get("mobile"), action = q.action();
        if ("send".equals(action)) {
            Account a = q.state().byMobile(phone);
            if (a == null) return phoneForm("该手机号未注册");
            q.state().sendSms(phone);
            return codeForm(phone, "短信验证码已发送");
        }
        if ("reset".equals(action)) {
            String pw = q.get("password");
            if (pw == null || pw.length() < 6) return codeForm(phone, "密码不能少于6位");
            if (!pw.equals(q.get("password2"))) return codeForm(phone, "两次输入的密码不一致");
            Account a = q.state().byMobile(phone);
            if (a == null || !q.state().takeSms(phone, q.get("code"))) return codeForm(phone, "短信验证码错误");
            a.password = pw;
            a.needCode = false;
            return html("<p class=\"msg\">密码已重置,请使用新密码登录</p>");
        }
        return phoneForm(null);
    }

    private static String phoneForm(String msg) {
        return html(msg(msg) + "<form method=\"post\" action=\"" + URL + "send\">"
                + "<input name=\"mobile\" type=\"tel\" placeholder=\"绑定的手机号\">"
                + "<button type=\"submit\">获取短信验证码</button></form>");
    }

    private static String codeForm(String phone, String msg) {
        return html(msg(msg) + "<form method=\"post\" action=\"" + URL + "reset\">"
                + "<input name=\"mobile\" type=\"hidden\" value=\"" + esc(phone) + "\">"
                + "<input name=\"code\" placeholder=\"短信验证码\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"新密码\">"
                + "<input name=\"password2\" type=\"password\" placeholder=\"确认新密码\">"
                + "<button type=\"submit\">重置密码</button></form>");
    }

    private static String msg(String msg) {
        return msg == null ? "" : "<p class=\"msg\">" + esc(msg) + "</p>";
    }

    private static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body><h3>找回密码</h3>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
