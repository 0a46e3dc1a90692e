// Stand-in for the app's payment server (test code): HTTP on 127.0.0.1, request decoding, dispatch.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's server, answering the cgis of base/AppConfig that the app calls (and the shopping-credit ones) at
 * /cgi-bin/v2.0/NAME.cgi on any host name, plus the pages, logos, ads and update package.
 *
 * <pre>
 * BackendServer s = BackendServer.start(0);
 * System.setProperty("tfb.server", s.baseUrl());
 * s.createUser("13800000001", "13800000001", "abc12345", "123456", true, 100000);
 * ... s.lastSmsCode("13800000001") ... s.state().user("13800000001").balance ...
 * s.stop();
 * </pre>
 */
public final class BackendServer {

    interface Handler {
        Xml handle(Req r);
    }

    /** Endpoints that work without a session (the user, if any, comes from the userid sent). */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "b2c_ca_random", "mb2c_user_login", "mb2c_realname_check", "mb2c_send_sms_code",
            "mb2c_smscode_check", "mb2c_user_pre_register", "mb2c_user_register", "mb2c_creid_check",
            "mb2c_reset_login_pwd", "mb2c_reset_pay_pwd", "mb2c_safe_question_query",
            "mb2c_safe_question_verify", "mb2c_cardno_check", "mb2c_qry_cert_cgi", "mb2c_app_update_check",
            "mb2c_qry_ad_image", "mb2c_qry_bank_lists", "mb2c_qry_cardbin_info",
            "mb2c_check_mobile_info", "mb2c_prov_city_area_query"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state = new State();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Pages pages;

    private BackendServer(int port) throws IOException {
        AccountApi.register(handlers, state);
        PayApi.register(handlers, state);
        ServiceApi.register(handlers, state);
        LyApi.register(handlers, state);
        pages = new Pages(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            System.out.println("[backend] listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The state, for tests to read balances and orders or to change a user. */
    public State state() {
        return state;
    }

    /** The last SMS code "sent" to this mobile number (null if none). */
    public String lastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    /** Creates a user directly; plain passwords (stored as the app's MD5 digests), balance in cents. */
    public State.User createUser(String id, String mobile, String loginPwd, String payPwd, boolean realName,
            long balanceCents) {
        return state.createUser(id, mobile, loginPwd, payPwd, realName, balanceCents);
    }

    // ------------------------------------------------------------------------------------------

    /** One decoded request: its values, files, session and user. */
    static final class Req {
        final String name, host;
        final Map<String, String> p;
        final Map<String, byte[]> files;
        State.Session session;
        State.User user;

        Req(String name, String host, Map<String, String> p, Map<String, byte[]> files) {
            this.name = name;
            this.host = host;
            this.p = p;
            this.files = files;
        }

        /** A value, null when not sent (the app leaves blank values out). */
        String p(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() ? null : v;
        }

        String need(String k) {
            String v = p(k);
            if (v == null) {
                throw State.fail(State.E_PARAM, "缺少参数" + k);
            }
            return v;
        }

        /** An amount in cents, 0 when not sent; refused when not a whole number. */
        long money(String k) {
            String v = p(k);
            if (v == null) {
                return 0;
            }
            try {
                long m = Long.parseLong(v.trim());
                if (m < 0) {
                    throw new NumberFormatException();
                }
                return m;
            } catch (NumberFormatException e) {
                throw State.fail(State.E_PARAM, "金额格式错误");
            }
        }

        /** The logged-in user; for public endpoints the one named by userid. */
        State.User user() {
            if (user == null) {
                throw State.fail(State.E_NO_USER, "用户不存在");
            }
            return user;
        }

        /** A value the app 3DES-encrypts with the session's dsk, decrypted; null when it is not such a value. */
        String plain(String k) {
            String v = p(k);
            return v == null || session == null ? null : State.decrypt(v, session.dsk);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = "http://" + (ex.getRequestHeaders().getFirst("Host") == null ? "127.0.0.1:" + port()
                    : ex.getRequestHeaders().getFirst("Host"));
            if (path.startsWith("/cgi-bin/") && path.endsWith(".cgi")) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                byte[] body = readAll(ex.getRequestBody());
                Map<String, String> p = new LinkedHashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/")) {
                    parseMultipart(body, type, p, files);
                } else {
                    parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
                    if (ex.getRequestURI().getRawQuery() != null) {
                        parseForm(ex.getRequestURI().getRawQuery(), p);
                    }
                }
                String xml = dispatch(new Req(name, host, p, files)).toString();
                send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
            } else {
                pages.serve(ex, path, host);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    Xml dispatch(Req r) {
        Handler h = handlers.get(r.name);
        if (h == null) {
            System.out.println("[backend] unknown cgi " + r.name);
            return Xml.fail("200404", "未知接口" + r.name);
        }
        synchronized (state) {
            try {
                r.session = state.session(r.p("sid"));
                if (r.session != null) {
                    r.user = state.users.get(r.session.userId);
                } else if (PUBLIC.contains(r.name)) {
                    r.user = state.user(r.p("userid"));
                } else {
                    return Xml.fail(State.E_SESSION, "登录已失效，请重新登录");
                }
                return h.handle(r);
            } catch (State.Fail f) {
                System.out.println("[backend] " + r.name + " refused " + f.code + " " + f.getMessage());
                return Xml.fail(f.code, f.getMessage());
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /**
     * Form values: the app GBK-url-encodes each value and OkHttp's FormBody.add() encodes it again,
     * so: decode the form layer (UTF-8), then GBK-url-decode once more.
     */
    static void parseForm(String body, Map<String, String> p) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : decode(decode(pair.substring(i + 1), "UTF-8"), "GBK");
            p.put(k, v);
        }
    }

    static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** multipart/form-data: text parts carry the GBK-url-encoded value once; file parts their bytes. */
    static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;  // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) {
                    files.put(name, content);
                    p.put(name + "#filename", attr(head, "filename"));
                } else {
                    p.put(name, decode(new String(content, StandardCharsets.UTF_8), "GBK"));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
