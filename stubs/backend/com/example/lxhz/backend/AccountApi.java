/*
 * Stands in for the backend's account area of user.php, for the signed-in user: profile update,
 * binding a phone by SMS code, changing the password and the security code (anquanma).
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;

import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.State.Account;

class AccountApi {
    interface UserHandler { Object handle(Req q, Account a); }

    AccountApi(Backend b) {
        on(b, "sms", "bindphone", this::sendBindCode);
        on(b, "info", "phone_code_check", (q, a) -> {
            if (!q.state().takeSms(q.get("mobile"), q.get("code"))) return err("短信验证码错误");
            q.session().checkedMobile = q.get("mobile");
            return ok();
        });
        on(b, "info", "updateinfo", this::updateInfo);
        on(b, "info", "editpass", (q, a) -> {
            if (!a.password.equals(q.get("old_pwd"))) return err("原密码错误");
            if (empty(q.get("new_pwd"))) return err("请输入新密码");
            a.password = q.get("new_pwd");
            // every session of the user is signed out: the app signs in again with the new password
            for (State.Session s : q.state().sessions.values()) if (s.user == a) s.user = null;
            return ok();
        });
        on(b, "info", "updateanquanma", (q, a) -> {
            if (!a.anquanma.equals(q.get("old_pwd") == null ? "" : q.get("old_pwd"))) return err("原安全码错误");
            if (empty(q.get("new_pwd"))) return err("请输入新安全码");
            a.anquanma = q.get("new_pwd");
            return ok();
        });
    }

    /** A user.php route that answers only a signed-in caller. */
    private static void on(Backend b, String op, String action, UserHandler h) {
        b.route("/user.php", op, action, q -> q.user() == null ? err("请先登录") : h.handle(q, q.user()));
    }

    private Object sendBindCode(Req q, Account a) {
        String phone = q.get("mobile");
        if (a.mobile != null) return err("该账号已绑定手机");
        if (phone == null || !phone.matches("1\\d{10}")) return err("手机号码格式不正确");
        if (q.state().byMobile(phone) != null) return err("该手机号已被绑定");
        q.state().sendSms(phone);
        return ok();
    }

    /** Nickname and e-mail; a new mobile only once its code was checked in this session. */
    private Object updateInfo(Req q, Account a) {
        String mobile = q.get("mobile");
        if (empty(q.get("nickname"))) return err("请填写昵称");
        if (!empty(mobile) && !mobile.equals(a.mobile)) {
            if (a.mobile != null || !mobile.equals(q.session().checkedMobile)) return err("手机号未验证");
            if (q.state().byMobile(mobile) != null) return err("该手机号已被绑定");
            a.mobile = mobile;
            q.session().checkedMobile = null;
        }
        a.nickname = q.get("nickname");
        a.email = q.get("email") == null ? "" : q.get("email");
        return ok();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
