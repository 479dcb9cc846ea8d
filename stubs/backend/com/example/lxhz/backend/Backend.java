/*
 * Stands in for the app's backend server (every host the app names: user.php, pan.php, box.php,
 * api.php, android.php, qq.php, weixin.php, the pay scripts, the download and photo hosts).
 * An HTTP server on 127.0.0.1 reached through the JVM's proxy settings, so the app keeps its URLs;
 * https goes through a CONNECT tunnel to an in-process HTTPS server with a certificate made at
 * start. Requests are routed by path and the op/action parameters to the areas registered in
 * register(); the areas answer from the in-memory State.
 */
package com.example.lxhz.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lxhz.api.Api;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class Backend {
    public interface Handler { Object handle(Req q) throws Exception; }

    public static final String COOKIE = "PHPSESSID";
    private static final String PASS = "backend";
    private static Backend running;

    private State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Handler> fallbacks = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });

    private Backend() {
        register();
    }

    /** Every area of the server, one line each. */
    private void register() {
        new UserApi(this);
        new FindPasswordPage(this);
        new BoxApi(this);
        new AccountApi(this);
        new PayApi(this);
        new PhotoApi(this);
        new ContactsApi(this);
        new PanApi(this);
        new DiaryApi(this);
        new MainApi(this);
    }

    /** Starts the server once per class loader and (again) points the proxy properties at it. */
    public static synchronized Backend start() {
        if (running == null) {
            Backend b = new Backend();
            b.listen();
            running = b;
        }
        running.useProxy();
        return running;
    }

    public static Backend get() {
        return running;
    }

    public synchronized void stop() {
        http.stop(0);
        https.stop(0);
        try { tunnel.close(); } catch (Exception ignored) { }
        pool.shutdownNow();
        for (String k : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) System.clearProperty(k);
        running = null;
    }

    /** Forgets every account, session and code. */
    public synchronized void reset() {
        state = new State();
    }

    public State state() {
        return state;
    }

    // ---- test helpers

    public synchronized String lastSms(String phone) {
        return state.sms.get(phone);
    }

    /** The code last drawn into a captcha image. */
    public synchronized String captcha() {
        return state.lastCaptcha;
    }

    public synchronized State.Account addUser(String username, String password) {
        return state.addAccount(username, password);
    }

    /** A session signed in as the user; the cookie to put in the app's cookie store for that url. */
    public synchronized Cookie loginCookie(String username, String url) {
        State.Session s = state.newSession();
        s.user = state.account(username);
        return new Cookie.Builder().name(COOKIE).value(s.id).hostOnlyDomain(HttpUrl.parse(url).host()).path("/").build();
    }

    /** A one-time code the WeChat server would hand the app after the user approves. */
    public synchronized String wechatCode(String wechatUser) {
        String code = State.random(16);
        state.wechatCodes.put(code, wechatUser);
        return code;
    }

    // ---- routing

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** op or action null matches any value; a path ending in "/" matches every path under it. */
    public void route(String path, String op, String action, Handler h) {
        routes.put(path + "?" + op + "&" + action, h);
    }

    /** Asked, in order, when no route matches; returns null to pass. */
    public void fallback(Handler h) {
        fallbacks.add(h);
    }

    private Handler find(Req q) {
        String p = q.path;
        for (String k : new String[]{p + "?" + q.op() + "&" + q.action(), p + "?" + q.op() + "&null", p + "?null&null", p}) {
            if (routes.containsKey(k)) return routes.get(k);
        }
        for (int i = p.lastIndexOf('/', p.length() - 2); i >= 0; i = p.lastIndexOf('/', i - 1)) {
            Handler h = routes.get(p.substring(0, i + 1));
            if (h != null) return h;
        }
        return null;
    }

    // ---- server

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", this::serve);
            http.setExecutor(pool);
            http.start();
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", this::serve);
            https.setExecutor(pool);
            https.start();
            tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            pool.execute(this::acceptTunnels);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void useProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    /**
     * A key for the download and API hosts made by the JDK's keytool; the same file is the trust
     * store.
     */
    private SSLContext tls() throws Exception {
        File dir = new File("target");
        dir.mkdirs();
        File ks = new File(dir, "backend-tls.p12");
        String host = URI.create(Api.APK_URL).getHost();
        String api = URI.create(Api.REMOTE).getHost();
        if (!ks.exists()) {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + host, "-ext", "SAN=dns:" + host + ",dns:" + api, "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", PASS, "-keypass", PASS).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", ks.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS classes set up their named curves once per JVM, from the first "EC" provider;
        // Robolectric's Conscrypt can't describe them all, so that set-up runs here, with it put aside.
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        java.security.Security.removeProvider("Conscrypt");
        try {
            ctx.createSSLEngine();
        } finally {
            if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
        }
        return ctx;
    }

    /** The https proxy: answers CONNECT and joins the connection to the HTTPS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket c = tunnel.accept();
                pool.execute(() -> {
                    try {
                        InputStream in = c.getInputStream();
                        for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) n = b == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : b == '\r' ? 1 : 0;
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        Socket s = new Socket("127.0.0.1", https.getAddress().getPort());
                        pool.execute(() -> pipe(s, c));
                        pipe(c, s);
                    } catch (Exception e) {
                        close(c);
                    }
                });
            } catch (Exception ignored) {
                // closed by stop()
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) >= 0; ) out.write(buf, 0, n);
        } catch (Exception ignored) {
            // the other side closed
        }
        close(from);
        close(to);
    }

    private static void close(Socket s) {
        try { s.close(); } catch (Exception ignored) { }
    }

    private void serve(HttpExchange ex) {
        try {
            Req q = new Req(this, ex);
            Object out;
            synchronized (this) {
                Handler h = find(q);
                out = h == null ? null : h.handle(q);
                for (int i = 0; out == null && i < fallbacks.size(); i++) out = fallbacks.get(i).handle(q);
            }
            for (String c : q.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
            int code = 200;
            byte[] body;
            String type = q.type;
            if (out == null) {
                code = 404;
                body = ("no such page: " + q.path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (out instanceof byte[]) {
                body = (byte[]) out;
            } else if (out instanceof String) {
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
                if (type == null) type = "text/html; charset=utf-8";
            } else {
                body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    // ---- answers in the app's envelope

    public static JSONObject ok(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        o.put("status", "200");
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    public static JSONObject data(Object data) {
        return ok("data", data);
    }

    /** The error text travels as the status, as the app shows it. */
    public static JSONObject err(String status) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        return o;
    }

    // ---- one request

    public static class Req {
        public final String method, host, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        /** Content type of a byte[] or String answer. */
        public String type;
        final List<String> setCookies = new ArrayList<>();
        private final Backend backend;
        private final String sessionId;
        private State.Session session;

        Req(Backend b, HttpExchange ex) throws Exception {
            backend = b;
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = uri.getRawPath();
            form(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
            String sid = null;
            for (String line : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
                for (String c : line.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) sid = kv[1];
                }
            }
            sessionId = sid;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String op() {
            return get("op");
        }

        public String action() {
            return get("action");
        }

        public State state() {
            return backend.state;
        }

        /** The caller's session, made (and its cookie set) when it has none. */
        public State.Session session() {
            if (session == null) session = sessionId == null ? null : backend.state.sessions.get(sessionId);
            if (session == null) {
                session = backend.state.newSession();
                setCookies.add(COOKIE + "=" + session.id + "; path=/");
            }
            return session;
        }

        /** The signed-in account, or null. */
        public State.Account user() {
            State.Session s = session != null || sessionId == null ? session : backend.state.sessions.get(sessionId);
            return s == null ? null : s.user;
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = headers.replaceAll("(?s).*[^e]name=\"([^\"]*)\".*", "$1");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=\"")) {
                    String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    files.put(name, new Upload(new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) >= 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
