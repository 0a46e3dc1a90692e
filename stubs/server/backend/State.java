// Stand-in for the app's payment server (test code): its state in memory and its rules.
package backend;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * Users, sessions, balances, cards, orders, SMS codes, tokens, QR codes, instalment data and
 * push accounts (and the pushes to them), plus every rule the stand-in applies (fees, limits,
 * expiries, codes), all here.
 * Every request runs while holding this object's lock.
 */
public final class State {

    // ------------------------------------------------------------------------------------------
    // Rules, all in one place
    // ------------------------------------------------------------------------------------------

    /** A sid unused for this long answers 200000 (the app then logs in again silently). */
    public long sessionTtlMillis = TimeUnit.MINUTES.toMillis(30);
    /** An SMS code lives 5 minutes and allows 5 wrong tries (then 209058). */
    static final long SMS_TTL = TimeUnit.MINUTES.toMillis(5);
    static final int SMS_MAX_TRIES = 5;
    /** serial_no/verify_token pairs (pay-password check, SMS check, ...) live 10 minutes, one use. */
    static final long TOKEN_TTL = TimeUnit.MINUTES.toMillis(10);
    /** A pay code shown for a merchant to scan (QRCode_passive_scaned_apply) lives 2 minutes. */
    static final long PAY_CODE_TTL = TimeUnit.MINUTES.toMillis(2);

    /** qry_service_fee: buss_type 1 (to an account) is free; 2 (withdraw, to a bank card) costs 0.1 %, at least 1.00 yuan. */
    static long fee(String bussType, long amount) {
        return "2".equals(bussType) ? Math.max(100, amount / 1000) : 0;
    }

    /** qry_user_quota by list_type: {single_sum_ceiling, day_sum_ceiling} in cents. */
    static long[] quota(String listType) {
        switch (listType == null ? "" : listType) {
            case "1": return new long[] {5000000, 20000000};   // charge (top-up by card)
            case "3": return new long[] {2000000, 5000000};    // transfer to an account
            case "4": return new long[] {5000000, 10000000};   // withdraw
            case "5": return new long[] {2000000, 5000000};    // transfer to a bank card
            default: return new long[] {1000000, 2000000};
        }
    }

    /** Mobile top-up: these face values (cents) are offered, each sold at 99.5 % of face. */
    static final long[] TOPUP_FACES = {1000, 2000, 3000, 5000, 10000, 20000, 30000, 50000};
    static long topupPrice(long face) {
        return face * 995 / 1000;
    }

    /** Shopping credit line granted by mb2c_user_credit_apply, cents. */
    static final long CREDIT_LINE = 500000;
    /** Instalment granted by mb2c_ly_instalment_apply: amount (cents) and periods; fixed merchant. */
    static final long LY_AMOUNT = 600000;
    static final int LY_PERIODS = 6;
    static final String LY_SP_NAME = "示例商城";
    static final String LY_PRODUCT = "分期消费额度";

    /** Client versions: newer than the app's sends cmp_result 1; older than min forces the update. */
    public String latestVersion = "tfb_1.7.0";
    public String minVersion = "tfb_1.0.0";

    /** Banks: segment, name, quick pay supported, withdraw supported. */
    static final String[][] BANKS = {
        {"1001", "中国工商银行", "1", "1"}, {"1002", "中国农业银行", "1", "1"}, {"1003", "中国银行", "1", "1"},
        {"1004", "中国建设银行", "1", "1"}, {"1005", "交通银行", "1", "1"}, {"1006", "招商银行", "1", "1"},
        {"1007", "中国邮政储蓄银行", "1", "1"}, {"1008", "中信银行", "1", "1"}, {"1009", "中国光大银行", "1", "1"},
        {"1010", "华夏银行", "1", "1"}, {"1011", "中国民生银行", "0", "1"}, {"1012", "兴业银行", "0", "1"},
    };

    /**
     * Card numbers: 16 to 19 digits; "6221" starts a debit card, "6251" a credit card; the next two
     * digits 01..12 pick the bank 1001..1012 (e.g. 6221010000001234 = ICBC debit). Others are refused.
     * Returns {bank_segment, bank_name, card_type, quick, withdraw} or null.
     */
    static String[] bin(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return null;
        }
        String type = cardNo.startsWith("6221") ? "1" : cardNo.startsWith("6251") ? "2" : null;
        int n = Integer.parseInt(cardNo.substring(4, 6));
        if (type == null || n < 1 || n > BANKS.length) {
            return null;
        }
        String[] b = BANKS[n - 1];
        return new String[] {b[0], b[1], type, b[2], b[3]};
    }

    static String[] bank(String segment) {
        for (String[] b : BANKS) {
            if (b[0].equals(segment)) {
                return b;
            }
        }
        return null;
    }

    // retcodes
    static final String OK = "00";
    static final String E_SESSION = "200000";
    static final String E_PARAM = "200001";
    static final String E_USER_EXISTS = "200103";
    static final String E_LOGIN_PWD = "200123";
    static final String E_DEVICE = "204850";
    static final String E_ORDER = "204854";
    static final String E_PAY_PWD = "204860";
    static final String E_BALANCE = "204863";
    static final String E_LIMIT = "204870";
    static final String E_NAME = "204880";
    static final String E_PENDING_BIND = "204737";
    static final String E_CARD = "205150";
    static final String E_NO_CARDS = "205160";
    static final String E_NOT_VERIFIED = "205170";
    static final String E_NO_USER = "209046";
    static final String E_SMS_EXPIRED = "209056";
    static final String E_SMS_WRONG = "209057";
    static final String E_SMS_LOCKED = "209058";
    static final String E_TOKEN = "209060";
    static final String E_NO_QUICK = "260236";

    // ------------------------------------------------------------------------------------------
    // Model
    // ------------------------------------------------------------------------------------------

    public static final class User {
        public final String id;
        public String mobile;
        public String mail = "";
        /** Password digests exactly as the app sends them (lower-case MD5 hex of the GBK text). */
        public String loginPwd;
        public String payPwd;
        public String trueName = "";
        public String idNo = "";
        public boolean verified;
        /** Cents; balance = drawable + refundable (top-ups are refundable, received money drawable). */
        public long balance, drawable, refundable;
        public final String createTime = now();
        /** Security questions and answers (null = none). */
        public final String[] questions = new String[3];
        public final String[] answers = new String[3];
        /** function_permissions flags for types "4" and "5" ("2" = granted); type "1" follows verified. */
        public final Map<String, String> permissions = new LinkedHashMap<>();
        public boolean creditOpened;
        public long creditTotal, creditUsed;
        public final List<Card> cards = new ArrayList<>();
        String oftenKey;
        String pushPwd;
        public final Ly ly = new Ly();
        final List<Map<String, Object>> accountPayees = new ArrayList<>();
        final List<Map<String, Object>> cardPayees = new ArrayList<>();

        User(String id) {
            this.id = id;
            permissions.put("4", "1");
            permissions.put("5", "1");
        }
    }

    public static final class Card {
        public final String serial;
        public String segment, bankName, cardNo, type, mobile = "", validYear = "", validMonth = "", cvv = "";
        public String holder = "", idNo = "";
        public boolean fast, draw, isDefault;
        public String branch = "", area = "", city = "";
        final String createTime = now();
        String modifyTime = createTime;

        Card(String serial) {
            this.serial = serial;
        }

        String tail() {
            return cardNo.substring(cardNo.length() - 4);
        }
    }

    /** Kinds: CHARGE, PAY, TRANSFER, DRAW (trade_type 1 withdraw / 3 to a bank card), REFUND. */
    public static final class Order {
        public final String id, kind, userId;
        public String state = "1";
        public long amount, fee;
        public String toUserId, tradeType = "", purpose = "", memo = "", spbillno = "", spName = "", attach = "";
        public final String createTime = now();
        public String payTime = "";
        /** How it was paid: "1" balance, "2" quick card; card details of the card used or paid to. */
        public String payBy = "", bankSegment = "", bankName = "", cardTail = "", cardNo = "";
        public String accName = "", branch = "", area = "", city = "";
        public String payerName = "", payeeName = "";
        public String mobile = "", topupStatus = "", refundOf = "", cardId = "", qr = "";
        public long face;

        Order(String id, String kind, String userId) {
            this.id = id;
            this.kind = kind;
            this.userId = userId;
        }

        long total() {
            return amount + fee;
        }
    }

    static final class Session {
        final String sid, dsk, userId;
        long lastUsed = System.currentTimeMillis();

        Session(String sid, String dsk, String userId) {
            this.sid = sid;
            this.dsk = dsk;
            this.userId = userId;
        }
    }

    static final class Sms {
        final String id, mobile, code, purpose, userId;
        final long expires = System.currentTimeMillis() + SMS_TTL;
        int tries;
        boolean used;

        Sms(String id, String mobile, String code, String purpose, String userId) {
            this.id = id;
            this.mobile = mobile;
            this.code = code;
            this.purpose = purpose;
            this.userId = userId;
        }
    }

    static final class Token {
        final String serial, token, userId, purpose;
        final long expires = System.currentTimeMillis() + TOKEN_TTL;

        Token(String serial, String token, String userId, String purpose) {
            this.serial = serial;
            this.token = token;
            this.userId = userId;
            this.purpose = purpose;
        }
    }

    /** A card bind or a card payment waiting for its SMS code. */
    static final class Pending {
        String userId, listid, bankListid, smsId;
        Card card;
        boolean bind;
    }

    /** A receive code (payee, amount or not) or a pay code (payer, balance or card). */
    static final class Qr {
        String mckey, userId, userName, moneyFlag, memo, payType, cardSerial;
        long money, fee, expires;
        boolean payCode;
    }

    public static final class Ly {
        public final Map<String, String> base = new LinkedHashMap<>();
        public final Map<String, String> bank = new LinkedHashMap<>();
        public final Map<String, String> job = new LinkedHashMap<>();
        public final Map<String, String> contacts = new LinkedHashMap<>();
        public final char[] step = "00000000".toCharArray();  // base, bank, job, contacts, id front, id back, video, applied
        public final List<LyOrder> orders = new ArrayList<>();
    }

    public static final class LyOrder {
        public final String id, createTime = now();
        public String state = "3", productName = LY_PRODUCT, spName = LY_SP_NAME, contract, payTime = "";
        public long amount = LY_AMOUNT;
        public int periods = LY_PERIODS;

        public LyOrder(String id) {
            this.id = id;
            this.contract = "HT" + id;
        }
    }

    /** A refusal: the dispatcher answers it as retcode/retmsg. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    // ------------------------------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------------------------------

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Pending> pendings = new HashMap<>();
    final Map<String, Qr> qrs = new HashMap<>();
    final Set<String> pushRegistered = new HashSet<>();
    /** The push (XMPP) domain accounts are created in; the app's push domain must be the same. */
    public String pushDomain = System.getProperty("tfb.push.domain", "inner.push0.paydemo.example");

    private final SecureRandom random = new SecureRandom();
    private long seq = 1;

    // ------------------------------------------------------------------------------------------
    // Users, sessions
    // ------------------------------------------------------------------------------------------

    /** A test user; the passwords are plain text and stored as the app's digests. */
    public synchronized User createUser(String id, String mobile, String loginPwd, String payPwd,
            boolean realName, long balanceCents) {
        User u = new User(id);
        u.mobile = mobile;
        u.loginPwd = md5(loginPwd);
        u.payPwd = md5(payPwd);
        if (realName) {
            String[] names = {"张三", "李四", "王五", "赵六", "孙七", "周八"};
            u.trueName = names[users.size() % names.length];
            u.idNo = idNumber(users.size());
            u.verified = true;
        }
        u.balance = balanceCents;
        u.drawable = balanceCents;
        users.put(id, u);
        return u;
    }

    public synchronized User user(String idOrMobileOrMail) {
        if (idOrMobileOrMail == null) {
            return null;
        }
        User u = users.get(idOrMobileOrMail);
        if (u != null) {
            return u;
        }
        for (User x : users.values()) {
            if (idOrMobileOrMail.equals(x.mobile) || (!x.mail.isEmpty() && idOrMobileOrMail.equalsIgnoreCase(x.mail))) {
                return x;
            }
        }
        return null;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    Session newSession(User u) {
        sessions.values().removeIf(s -> s.userId.equals(u.id));  // one session per user
        Session s = new Session(hex(16), randomText(24), u.id);
        sessions.put(s.sid, s);
        return s;
    }

    /** The live session for sid, touched; null when unknown or idle longer than sessionTtlMillis. */
    Session session(String sid) {
        Session s = sid == null ? null : sessions.get(sid);
        long now = System.currentTimeMillis();
        if (s == null || now - s.lastUsed > sessionTtlMillis || !users.containsKey(s.userId)) {
            if (s != null) {
                sessions.remove(sid);
            }
            return null;
        }
        s.lastUsed = now;
        return s;
    }

    // ------------------------------------------------------------------------------------------
    // SMS codes and tokens
    // ------------------------------------------------------------------------------------------

    Sms sendSms(String mobile, String purpose, String userId) {
        return sendSms(nextId(), mobile, purpose, userId);
    }

    Sms sendSms(String id, String mobile, String purpose, String userId) {
        String code = String.format("%06d", random.nextInt(1000000));
        Sms s = new Sms(id, mobile, code, purpose, userId);
        sms.put(id, s);
        lastSms.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + ": code " + code + " (" + purpose + ", serial " + id + ")");
        return s;
    }

    /** Checks code against the SMS serial id; wrong codes count, the fifth locks it. */
    Sms checkSms(String id, String code) {
        Sms s = id == null ? null : sms.get(id);
        if (s == null || s.used || System.currentTimeMillis() > s.expires) {
            throw fail(E_SMS_EXPIRED, "验证码已失效，请重新获取");
        }
        if (s.tries >= SMS_MAX_TRIES) {
            throw fail(E_SMS_LOCKED, "验证码错误次数过多，请重新获取");
        }
        if (!s.code.equals(code)) {
            s.tries++;
            if (s.tries >= SMS_MAX_TRIES) {
                throw fail(E_SMS_LOCKED, "验证码错误次数过多，请重新获取");
            }
            throw fail(E_SMS_WRONG, "验证码错误");
        }
        s.used = true;
        return s;
    }

    Token issueToken(String userId, String purpose) {
        Token t = new Token(nextId(), hex(16), userId, purpose);
        tokens.put(t.token, t);
        return t;
    }

    /** Takes (uses up) a token; purpose null accepts any purpose; serial must match when sent. */
    Token takeToken(String token, String serial, String userId, String purpose) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || System.currentTimeMillis() > t.expires
                || (serial != null && !serial.equals(t.serial))
                || (userId != null && !userId.equals(t.userId))
                || (purpose != null && !purpose.equals(t.purpose))) {
            throw fail(E_TOKEN, "验证已失效，请重新验证");
        }
        tokens.remove(token);
        return t;
    }

    // ------------------------------------------------------------------------------------------
    // Money
    // ------------------------------------------------------------------------------------------

    static void checkPayPwd(User u, String pwd) {
        if (pwd == null || !pwd.equalsIgnoreCase(u.payPwd)) {
            throw fail(E_PAY_PWD, "支付密码错误");
        }
    }

    static void credit(User u, long m, boolean drawable) {
        u.balance += m;
        if (drawable) {
            u.drawable += m;
        } else {
            u.refundable += m;
        }
    }

    /** Spends top-up money first, then drawable money. */
    static void debit(User u, long m) {
        if (u.balance < m) {
            throw fail(E_BALANCE, "余额不足");
        }
        long r = Math.min(u.refundable, m);
        u.refundable -= r;
        u.drawable -= m - r;
        u.balance -= m;
    }

    /** A withdrawal may only use drawable money. */
    static void debitDrawable(User u, long m) {
        if (u.drawable < m) {
            throw fail(E_BALANCE, "可提现余额不足");
        }
        u.drawable -= m;
        u.balance -= m;
    }

    /** Refuses amount over the single ceiling or today's sum of that list_type over the day ceiling. */
    void checkQuota(User u, String listType, long amount) {
        long[] q = quota(listType);
        if (amount <= 0) {
            throw fail(E_PARAM, "金额必须大于0");
        }
        if (amount > q[0]) {
            throw fail(E_LIMIT, "超过单笔限额");
        }
        String today = now().substring(0, 10);
        long sum = 0;
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && o.createTime.startsWith(today) && listType.equals(listTypeOf(o))
                    && !o.state.equals("5") && !o.state.equals("9")) {
                sum += o.amount;
            }
        }
        if (sum + amount > q[1]) {
            throw fail(E_LIMIT, "超过当日限额");
        }
    }

    static String listTypeOf(Order o) {
        switch (o.kind) {
            case "CHARGE": return "1";
            case "TRANSFER": return "3";
            case "DRAW": return "1".equals(o.tradeType) ? "4" : "5";
            default: return "";
        }
    }

    Order newOrder(String kind, User u) {
        Order o = new Order(nextId(), kind, u.id);
        orders.put(o.id, o);
        return o;
    }

    /** The user's order (as payer, or as payee for transfers) that is still unpaid (state 1). */
    Order openOrder(User u, String listid) {
        Order o = listid == null ? null : orders.get(listid);
        if (o == null || !o.userId.equals(u.id)) {
            throw fail(E_ORDER, "订单不存在");
        }
        if (!"1".equals(o.state)) {
            throw fail(E_ORDER, "订单状态不允许此操作");
        }
        return o;
    }

    /** Completes a charge or payment order once paid by balance ("1") or by the quick card c ("2"). */
    void complete(Order o, String payBy, Card c) {
        User u = users.get(o.userId);
        if ("1".equals(payBy)) {
            debit(u, o.total());
        }
        o.payBy = payBy;
        if (c != null) {
            o.bankSegment = c.segment;
            o.bankName = c.bankName;
            o.cardTail = c.tail();
        }
        o.state = "2";
        o.payTime = now();
        if ("CHARGE".equals(o.kind)) {
            credit(u, o.amount, false);
        } else if ("topup".equals(o.purpose)) {
            o.topupStatus = "2";  // charging until mobile_topup_submit
        } else if ("repay".equals(o.purpose)) {
            u.creditUsed = Math.max(0, u.creditUsed - o.amount);
        }
        System.out.println("[backend] order " + o.id + " (" + o.kind + " " + o.purpose + ") paid " + o.total()
                + " by " + ("1".equals(payBy) ? "balance" : "card " + (c == null ? "" : c.serial)));
    }

    /** Refunds a paid payment order in full to the payer's balance (drawable); returns the refund. */
    public synchronized Order refund(String listid) {
        Order o = orders.get(listid);
        if (o == null || !"PAY".equals(o.kind) || !"2".equals(o.state)) {
            throw fail(E_ORDER, "订单不可退款");
        }
        User u = users.get(o.userId);
        Order r = newOrder("REFUND", u);
        r.amount = o.total();
        r.refundOf = o.id;
        r.memo = o.memo.isEmpty() ? o.spName : o.memo;
        r.state = "10";
        r.payTime = now();
        o.state = "4";
        credit(u, r.amount, true);
        return r;
    }

    /**
     * A merchant scans the user's pay code: charges amount by balance or the card chosen; returns the order.
     * The user's push account gets opt 2002 with the order, or opt 2003 when the collection is refused.
     */
    public synchronized Order merchantCollect(String mckey, long amount, String merchantName) {
        Qr q = mckey == null ? null : qrs.get(mckey);
        if (q == null || !q.payCode) {
            throw fail(E_ORDER, "付款码已失效");
        }
        User u = users.get(q.userId);
        try {
            if (System.currentTimeMillis() > q.expires) {
                throw fail(E_ORDER, "付款码已失效");
            }
            Card c = "2".equals(q.payType) ? card(u, q.cardSerial) : null;
            if ("2".equals(q.payType) && (c == null || !c.fast)) {
                throw fail(E_CARD, "银行卡不可用");
            }
            Order o = newOrder("PAY", u);
            o.amount = amount;
            o.tradeType = "11";
            o.purpose = "merchant";
            o.spName = merchantName;
            o.spbillno = "SP" + o.id;
            o.memo = merchantName;
            complete(o, c == null ? "1" : "2", c);
            q.expires = 0;  // used
            push(u.id, "{\"opt\":\"2002\",\"msg\":\"付款成功\",\"listid\":\"" + o.id + "\"}");
            return o;
        } catch (Fail f) {
            push(u.id, "{\"opt\":\"2003\",\"msg\":\"" + f.getMessage() + "，付款失败\"}");
            throw f;
        }
    }

    Card card(User u, String serial) {
        for (Card c : u.cards) {
            if (c.serial.equals(serial)) {
                return c;
            }
        }
        return null;
    }

    static void remember(List<Map<String, Object>> list, String key, Map<String, Object> entry) {
        list.removeIf(m -> String.valueOf(m.get(key)).equals(String.valueOf(entry.get(key))));
        list.add(0, entry);
    }

    // ------------------------------------------------------------------------------------------
    // Push accounts (prosody)
    // ------------------------------------------------------------------------------------------

    /** The stand-in's own push account, which its pushes come from. */
    static final String PUSH_SENDER = "server", PUSH_SENDER_PWD = "server-pwd";

    /** Creates (or re-keys) the user's XMPP account: user id with '@' as '_', at pushDomain. */
    void registerPush(User u) {
        registerPush(u.id.replace('@', '_'), u.pushPwd);
    }

    private void registerPush(String node, String pwd) {
        if (!pushRegistered.add(node + "\n" + pwd)) {
            return;
        }
        String config = System.getProperty("tfb.prosody.config", "stubs/prosody/prosody.cfg.lua");
        File prosodyctl = new File("/usr/bin/prosodyctl");
        if (!prosodyctl.canExecute() || !new File(config).isFile()) {
            System.out.println("[backend] push account " + node + "@" + pushDomain
                    + " not created: prosodyctl or " + config + " missing");
            return;
        }
        try {
            new File("/tmp/tfb-prosody/data").mkdirs();
            Process p = new ProcessBuilder(prosodyctl.getPath(), "--config", new File(config).getAbsolutePath(),
                    "register", node, pushDomain, pwd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            boolean done = p.waitFor(20, TimeUnit.SECONDS);
            System.out.println("[backend] push account " + node + "@" + pushDomain + ": "
                    + (done && p.exitValue() == 0 ? "registered" : "prosodyctl failed " + out));
        } catch (Exception e) {
            System.out.println("[backend] push account " + node + " not created: " + e);
        }
    }

    /** Sends body (the app's push JSON) as a chat message from PUSH_SENDER to the user's push account. */
    public synchronized void push(String userId, String body) {
        registerPush(PUSH_SENDER, PUSH_SENDER_PWD);
        String to = userId.replace('@', '_') + "@" + pushDomain;
        String server = System.getProperty("tfb.push", "127.0.0.1:15222");
        try {
            XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setServiceName(pushDomain).setHost(server.substring(0, server.lastIndexOf(':')))
                    .setPort(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)))
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setUsernameAndPassword(PUSH_SENDER, PUSH_SENDER_PWD).setResource("server").build());
            Roster.getInstanceFor(c).setRosterLoadedAtLogin(false);
            try {
                c.connect().login();
                ChatManager.getInstanceFor(c).createChat(to).sendMessage(body);
            } finally {
                c.disconnect();
            }
            System.out.println("[backend] push to " + to + ": " + body);
        } catch (Exception e) {
            System.out.println("[backend] push to " + to + " not sent: " + e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    synchronized String nextId() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", seq++);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    String randomText(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(abc.charAt(random.nextInt(abc.length())));
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The app's HashUtil.digest: MD5 of the GBK bytes, lower-case hex. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("GBK")));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's DesCipher: 3DES/ECB/PKCS5 with the first 24 GBK bytes of key, URL-safe Base64. */
    static String encrypt(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey(key), "DESede"));
            return Base64.getUrlEncoder().encodeToString(c.doFinal(text.getBytes(Charset.forName("GBK"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts like DesCipher.decryptFromBase64; null when value is not such a ciphertext. */
    static String decrypt(String value, String key) {
        if (value == null || key == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(desKey(key), "DESede"));
            byte[] raw = Base64.getUrlDecoder().decode(value.replace('+', '-').replace('/', '_').replaceAll("\\s", ""));
            return new String(c.doFinal(raw), Charset.forName("GBK"));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] desKey(String key) {
        byte[] k = new byte[24];
        byte[] t = key.getBytes(Charset.forName("GBK"));
        System.arraycopy(t, 0, k, 0, Math.min(24, t.length));
        return k;
    }

    /** A valid 18-digit resident id number (Beijing, born 1990-01-01), distinct per n. */
    static String idNumber(int n) {
        String base = "11010119900101" + String.format("%03d", 100 + n % 900);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (base.charAt(i) - '0') * w[i];
        }
        return base + "10X98765432".charAt(sum % 11);
    }

    /** Cents as yuan with two decimals (26880 -> "268.80"). */
    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String maskMobile(String m) {
        return m != null && m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }
}
