/*
 * Stands in for the backend's sign-in area: user.php accounts (password and SMS login with the
 * captcha rule, registration, user info), the captcha image of api.php, logout, QQ and WeChat
 * account binding (qq.php, weixin.php), and the app version and update package (android.php).
 */
package com.example.lxhz.backend;

import static com.example.lxhz.backend.Backend.data;
import static com.example.lxhz.backend.Backend.err;
import static com.example.lxhz.backend.Backend.ok;

import com.alibaba.fastjson.JSONObject;
import com.example.lxhz.backend.Backend.Req;
import com.example.lxhz.backend.State.Account;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

class UserApi {
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final Random random = new Random();

    UserApi(Backend b) {
        b.route("/user.php", "info", "login", this::login);
        b.route("/user.php", "info", "init", q -> q.user() == null ? err("请先登录") : data(q.user().info()));
        b.route("/user.php", "info", "mobile_register_send", q -> sendSms(q, false));
        b.route("/user.php", "info", "duanxin_login_send", q -> sendSms(q, true));
        b.route("/user.php", "info", "mobile_register_true", this::register);
        b.route("/user/btlogout/", q -> {
            if (q.user() != null) q.session().user = null;
            return ok();
        });
        b.route("/api.php", "checkcode", null, this::captcha);
        b.route("/android.php", "version", null, q -> ok("version", q.state().version));
        b.route("/lxhz.apk", q -> {
            q.type = "application/vnd.android.package-archive";
            return q.state().apk;
        });
        b.route("/qq.php", "app", "check", q -> empty(q.get("accesstoken")) || empty(q.get("openid"))
                ? err("QQ授权信息无效") : bindCheck(q, "qq:" + q.get("openid")));
        b.route("/weixin.php", "app", "check", q -> {
            String user = q.state().wechatCodes.remove(q.get("code"));
            return user == null ? err("微信授权码无效") : bindCheck(q, "wx:" + user);
        });
        b.route("/qq.php", "app", "reg", this::bindRegister);
        b.route("/weixin.php", "app", "reg", this::bindRegister);
    }

    private Object login(Req q) {
        State st = q.state();
        String name = q.get("username"), pw = q.get("password");
        if ("true".equals(q.get("duanxinlogin"))) {
            Account a = st.byMobile(name);
            if (a == null) return err("该手机号未注册");
            return st.takeSms(name, q.get("code")) ? signIn(q, a) : err("短信验证码错误");
        }
        Account a = st.account(name);
        if (a == null) return err("用户不存在");
        if (a.needCode && !q.session().takeCaptcha(q.get("code"))) return err("error:enter code!");
        if (!a.checks(pw)) {
            a.needCode = true;
            return err("密码错误");
        }
        a.needCode = false;
        return signIn(q, a);
    }

    private static Object signIn(Req q, Account a) {
        q.session().user = a;
        return ok("p", a.p());
    }

    /** The SMS code for registering (phone still free) or for SMS login (phone bound). */
    private Object sendSms(Req q, boolean forLogin) {
        String phone = q.get("mobile");
        if (!q.session().takeCaptcha(q.get("code"))) return err("图片验证码错误");
        if (phone == null || !phone.matches("1\\d{10}")) return err("手机号码格式不正确");
        boolean bound = q.state().byMobile(phone) != null;
        if (bound != forLogin) return err(bound ? "该手机号已注册" : "该手机号未注册");
        q.state().sendSms(phone);
        return ok();
    }

    private Object register(Req q) {
        State st = q.state();
        String phone = q.get("mobile"), pw = q.get("password");
        if (st.byMobile(phone) != null || st.accounts.containsKey(phone)) return err("该手机号已注册");
        if (empty(pw)) return err("密码不能为空");
        if (!st.takeSms(phone, q.get("code"))) return err("短信验证码错误");
        st.addAccount(phone, pw).mobile = phone;
        return ok();
    }

    /** A bound identity gets its account's name and password token; a new one a unionid to register. */
    private Object bindCheck(Req q, String identity) {
        for (Account a : q.state().accounts.values()) {
            if (identity.equals(a.qq) || identity.equals(a.wechat)) return data(credentials(a));
        }
        String unionid = State.random(28);
        q.state().unions.put(unionid, identity);
        return err("reg").fluentPut("unionid", unionid);
    }

    private Object bindRegister(Req q) {
        State st = q.state();
        String identity = st.unions.get(q.get("unionid"));
        if (identity == null) return err("unionid无效");
        if (empty(q.get("password"))) return err("密码不能为空");
        st.unions.remove(q.get("unionid"));
        boolean qq = identity.startsWith("qq:");
        Account a = st.addAccount((qq ? "qq_" : "wx_") + State.random(8), q.get("password"));
        if (qq) a.qq = identity; else a.wechat = identity;
        return data(credentials(a));
    }

    private static JSONObject credentials(Account a) {
        return new JSONObject(true).fluentPut("username", a.username).fluentPut("password", a.p());
    }

    /** Draws a fresh code into a PNG and keeps it in the caller's session. */
    private Object captcha(Req q) throws Exception {
        int len = q.get("code_len") == null ? 4 : Integer.parseInt(q.get("code_len"));
        int size = q.get("font_size") == null ? 18 : Integer.parseInt(q.get("font_size"));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        q.session().captcha = code.toString();
        q.state().lastCaptcha = code.toString();
        System.setProperty("java.awt.headless", "true");
        int w = len * size + 10, h = size * 2;
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0xF0F4F8));
        g.fillRect(0, 0, w, h);
        g.setStroke(new BasicStroke(1.2f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, size));
        for (int i = 0; i < len; i++) {
            g.setColor(new Color(random.nextInt(0x808080)));
            g.drawString(String.valueOf(code.charAt(i)), 5 + i * size, h / 2 + size / 3 + random.nextInt(5) - 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        q.type = "image/png";
        return out.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
