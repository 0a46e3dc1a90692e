// Stand-in for the app's payment server (test code): its non-cgi files (pages, logos, ads, update package).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Small HTML pages (help, agreements, credit shop, parking and meal-card recharge), bank logos
 * /img/bank/SEG.png and bSEG.png, ads /img/ad/NAME.png (PNGs drawn here), the update package
 * /download/VERSION.apk, and the recharge hand-off /park/order, /meal_card/order that creates the
 * payment order and redirects to webUrl/cashier?... as the app expects.
 */
final class Pages {

    /** Ad file names; the part after the last '_' is the category the app filters ("park" needs permission 4). */
    static final List<String> AD_NAMES = Arrays.asList("ad_1_home.png", "ad_2_home.png", "ad_3_park.png");

    /** Page path -> title, text. */
    static final Map<String, String[]> PAGES = new LinkedHashMap<>();
    static {
        page("/help.shtml", "帮助中心", "常见问题：充值、转账、提现均以分计价，到账以交易记录为准。");
        page("/gc_payment_agreement.shtml", "支付服务协议", "本协议是您与本支付平台之间关于支付服务的约定。");
        page("/quick_payment_agreement.shtml", "快捷支付服务协议", "开通快捷支付即表示您授权银行按本协议扣款。");
        page("/agreement/personal_info_agreement.shtml", "个人信息授权书", "您同意我们为分期审核查询、使用您的个人信息。");
        page("/agreement/tianxia_agreement.shtml", "分期服务协议", "本协议约定分期服务的申请、审核与还款。");
        page("/agreement/agreement.shtml", "借款合同", "借款金额、期数与还款日以订单详情为准。");
        page("/agreement/repayment_agreement.shtml", "还款代扣授权委托书", "您授权于每期还款日从绑定银行卡代扣应还款项。");
        page("/agreement/error.shtml", "出错了", "页面参数有误。");
        page("/error.shtml", "出错了", "登录信息已失效，请重新登录。");
        page("/index.shtml", "购物分期商城", "精选商品，支持分期付款。");
        page("/order/my_order.shtml", "我的订单", "暂无订单。");
        page("/product/product_list.shtml", "商品列表", "本店商品列表。");
        page("/park/record.shtml", "缴费记录", "");
        page("/park/recharge.shtml", "停车缴费", "");
        page("/meal_card/recharge.shtml", "饭卡充值", "");
        page("/cashier", "收银台", "正在转到支付页面。");
    }

    private static void page(String path, String title, String text) {
        PAGES.put(path, new String[] {title, text});
    }

    private final State state;

    Pages(State state) {
        this.state = state;
    }

    void serve(HttpExchange ex, String path, String host) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> q = new LinkedHashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), BackendServer.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        if (path.equals("/")) {
            path = "/index.shtml";
        }
        if (path.startsWith("/img/bank/") && path.endsWith(".png")) {
            String seg = path.substring(10, path.length() - 4);
            seg = seg.startsWith("b") ? seg.substring(1) : seg;
            if (State.bank(seg) != null) {
                int n = Integer.parseInt(seg) % 12;
                BackendServer.send(ex, 200, "image/png", png(64, 64, 0xff000000 | COLORS[n], 0, true));
                return;
            }
        } else if (path.startsWith("/img/ad/") && AD_NAMES.contains(path.substring(8))) {
            int n = AD_NAMES.indexOf(path.substring(8));
            BackendServer.send(ex, 200, "image/png", png(640, 240, 0xff000000 | COLORS[n * 4], 0xff000000 | COLORS[n * 4 + 2], false));
            return;
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            BackendServer.send(ex, 200, "application/vnd.android.package-archive",
                    apk(path.substring(10, path.length() - 4)));
            return;
        } else if (path.equals("/park/order") || path.equals("/meal_card/order")) {
            rechargeOrder(ex, path.startsWith("/park"), q, host);
            return;
        } else if (path.equals("/park/record.shtml") && q.containsKey("sid")) {
            html(ex, "缴费记录", records(q.get("sid")));
            return;
        } else if (PAGES.containsKey(path)) {
            String[] p = PAGES.get(path);
            String body = "<p>" + Xml.html(p[1]) + "</p>";
            if (path.equals("/park/recharge.shtml")) {
                body = form("/park/order", "plate", "车牌号");
            } else if (path.equals("/meal_card/recharge.shtml")) {
                body = form("/meal_card/order", "card", "饭卡卡号");
            } else if (path.equals("/park/record.shtml")) {
                body = "<p>正在加载…</p><script>function init(p){location.replace(location.pathname+'?sid='"
                        + "+encodeURIComponent(p.sid));}</script>";
            }
            html(ex, p[0], body);
            return;
        }
        BackendServer.send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Creates the parking (charge_type 1) or meal-card (2) payment order of sid's user, money in yuan. */
    private void rechargeOrder(HttpExchange ex, boolean park, Map<String, String> q, String host) throws IOException {
        String location;
        synchronized (state) {
            State.Session s = state.session(q.get("sid"));
            String card = q.get(park ? "plate" : "card");
            long cents;
            try {
                cents = Math.round(Double.parseDouble(q.get("money")) * 100);
            } catch (RuntimeException e) {
                cents = 0;
            }
            if (s == null) {
                location = host + "/error.shtml";
            } else if (card == null || card.trim().isEmpty() || cents <= 0) {
                location = host + (park ? "/park/recharge.shtml" : "/meal_card/recharge.shtml");
            } else {
                State.Order o = state.newOrder("PAY", state.users.get(s.userId));
                o.purpose = park ? "park" : "mess";
                o.tradeType = "11";
                o.amount = cents;
                o.cardId = card.trim();
                o.spName = park ? "停车缴费" : "饭卡充值";
                o.spbillno = (park ? "PK" : "MC") + o.id;
                o.memo = o.spName + " " + o.cardId;
                o.attach = o.cardId;
                location = host + "/cashier?listid=" + o.id + "&charge_type=" + (park ? 1 : 2) + "&pay_money="
                        + cents + "&charge_card_id=" + java.net.URLEncoder.encode(o.cardId, "UTF-8");
            }
        }
        ex.getResponseHeaders().set("Location", location);
        BackendServer.send(ex, 302, "text/plain; charset=UTF-8", new byte[0]);
    }

    private String records(String sid) {
        synchronized (state) {
            State.Session s = state.session(sid);
            if (s == null) {
                return "<p>登录信息已失效。</p>";
            }
            StringBuilder sb = new StringBuilder("<ul>");
            for (State.Order o : state.orders.values()) {
                if (o.userId.equals(s.userId) && ("park".equals(o.purpose) || "mess".equals(o.purpose))) {
                    sb.append("<li>").append(Xml.html(o.createTime + " " + o.memo + " " + o.amount / 100.0 + "元 "
                            + ("1".equals(o.state) ? "未支付" : "已支付"))).append("</li>");
                }
            }
            return sb.append("</ul>").toString();
        }
    }

    private static String form(String action, String field, String label) {
        return "<form action=\"" + action + "\" method=\"get\"><input type=\"hidden\" name=\"sid\" id=\"sid\">"
                + "<p>" + label + "：<input name=\"" + field + "\"></p><p>金额(元)：<input name=\"money\"></p>"
                + "<p><button type=\"submit\">去支付</button></p></form>"
                + "<script>function init(p){document.getElementById('sid').value=p.sid;}</script>";
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + Xml.html(title) + "</title></head><body><h3>"
                + Xml.html(title) + "</h3>" + body + "</body></html>";
        BackendServer.send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static final int[] COLORS = {0xc7000b, 0x009a61, 0xb81c22, 0x0a4b9c, 0x1d2088, 0xd7000f, 0x007f3f, 0xe60012,
        0x6a1b9a, 0xe0251b, 0x00a0e9, 0x004ea2};

    /** An RGBA PNG: a filled circle of color a (logo) or a left-to-right blend of a to b (ad). */
    static byte[] png(int w, int h, int a, int b, boolean circle) {
        byte[] raw = new byte[h * (1 + w * 4)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int c;
                if (circle) {
                    double dx = x - w / 2.0 + 0.5, dy = y - h / 2.0 + 0.5, d = Math.sqrt(dx * dx + dy * dy);
                    c = d < w / 2.0 - 1 ? (d < w / 5.0 ? 0xffffffff : a) : 0;
                } else {
                    int t = x * 255 / (w - 1);
                    c = 0xff000000;
                    for (int s = 0; s < 24; s += 8) {
                        c |= ((((a >> s) & 0xff) * (255 - t) + ((b >> s) & 0xff) * t) / 255) << s;
                    }
                }
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
                raw[i++] = (byte) (c >>> 24);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
            (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 6, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        long c = crc.getValue();
        out.writeBytes(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The update package: a zip (as an APK is) naming its version; not installable. */
    static byte[] apk(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\r\nCreated-By: backend stand-in\r\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write((version + "\n").getBytes(StandardCharsets.UTF_8));
                // a package of some size, so that the download shows its progress
                byte[] dex = new byte[64 * 1024];
                new java.util.Random(version.hashCode()).nextBytes(dex);
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(dex);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
