// Stand-in for the app's payment server (test code): instalment ("ly") data and orders, regions.
package backend;

import static backend.State.fail;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.State.Ly;
import backend.State.LyOrder;
import backend.State.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class LyApi {

    private LyApi() {
    }

    static final List<String> BASE_KEYS = Arrays.asList("mobile", "mail", "province_name", "city_name", "area_name",
            "address", "abode_situation", "im_type", "im_no", "marriage", "highest_degree", "education",
            "cert_issue_date", "cert_expire_date", "provinceid", "cityid", "areaid");
    static final List<String> JOB_KEYS = Arrays.asList("company_name", "department", "position", "vocation", "post",
            "title", "industry_type_cp", "province_name_cp", "city_name_cp", "area_name_cp", "provinceid_cp",
            "cityid_cp", "areaid_cp", "address_cp", "fixed_phone_cp");
    static final List<String> CONTACT_KEYS = Arrays.asList("eg_relation1", "eg_mobile1", "eg_true_name1",
            "eg_relation2", "eg_mobile2", "eg_true_name2");

    /** Regions: id, name, parent id. */
    static final String[][] REGIONS = {
        {"110000", "北京市", ""}, {"110100", "北京市", "110000"}, {"110101", "东城区", "110100"},
        {"110102", "西城区", "110100"}, {"110105", "朝阳区", "110100"}, {"110108", "海淀区", "110100"},
        {"310000", "上海市", ""}, {"310100", "上海市", "310000"}, {"310101", "黄浦区", "310100"},
        {"310104", "徐汇区", "310100"}, {"310115", "浦东新区", "310100"},
        {"440000", "广东省", ""}, {"440100", "广州市", "440000"}, {"440104", "越秀区", "440100"},
        {"440106", "天河区", "440100"}, {"440300", "深圳市", "440000"}, {"440304", "福田区", "440300"},
        {"440305", "南山区", "440300"},
        {"330000", "浙江省", ""}, {"330100", "杭州市", "330000"}, {"330102", "上城区", "330100"},
        {"330106", "西湖区", "330100"},
        {"510000", "四川省", ""}, {"510100", "成都市", "510000"}, {"510104", "锦江区", "510100"},
        {"510107", "武侯区", "510100"},
    };

    static void register(Map<String, Handler> h, State st) {

        // reg_state 1 = real-name verified; instalment_flag 1 once an instalment exists;
        // step = base, bank, job, contacts, id front, id back, video, applied ("0"/"1" each).
        h.put("mb2c_ly_userstate_qry", r -> {
            User u = r.user();
            return Xml.ok().put("reg_state", u.verified ? "1" : "0")
                    .put("instalment_flag", u.ly.orders.isEmpty() ? "0" : "1").put("step", new String(u.ly.step));
        });

        h.put("mb2c_ly_baseinfo_qry", r -> {
            User u = verified(r);
            Xml x = Xml.ok();
            u.ly.base.forEach(x::put);
            String id = u.idNo;
            return x.put("true_name", u.trueName).put("cert_head", id.substring(0, 6))
                    .put("cert_tail", id.substring(id.length() - 4))
                    .put("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14))
                    .put("mobile", u.ly.base.getOrDefault("mobile", u.mobile));
        });

        h.put("mb2c_ly_baseinfo_submit", r -> {
            User u = verified(r);
            store(r, u.ly.base, BASE_KEYS, "mobile", "province_name", "city_name", "address");
            u.ly.step[0] = '1';
            return Xml.ok();
        });

        // file_type 1: id card photos (cert_front_file_content, cert_back_file_content); 2: video (file_content).
        h.put("mb2c_ly_file_upload", r -> {
            Ly ly = verified(r).ly;
            int n = 0;
            n += file(r, ly, "cert_front_file_content", 4);
            n += file(r, ly, "cert_back_file_content", 5);
            n += file(r, ly, "file_content", 6);
            if (n == 0) {
                throw fail(State.E_PARAM, "请上传文件");
            }
            return Xml.ok().put("step", new String(ly.step));
        });

        h.put("mb2c_ly_bankinfo_qry", r -> {
            Map<String, String> b = verified(r).ly.bank;
            if (b.isEmpty()) {
                return Xml.ok();
            }
            String no = b.get("cardid");
            return Xml.ok().put("cardid", State.encrypt(no, r.session.dsk)).put("card_tail", no.substring(no.length() - 4))
                    .put("card_mobile", b.get("card_mobile")).put("bank_name", b.get("bank_name"))
                    .put("bank_segment", b.get("bank_segment"));
        });

        // cardid: 3DES card number, or the masked one shown back (keeps the stored card).
        h.put("mb2c_ly_bankinfo_submit", r -> {
            User u = verified(r);
            String sent = r.p("cardid");
            String no = sent != null && sent.contains("*") ? u.ly.bank.get("cardid") : r.plain("cardid");
            String[] b = PayApi.bin(no == null ? null : no.replace(" ", ""));
            String mobile = r.need("card_mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw fail(State.E_PARAM, "手机号格式错误");
            }
            u.ly.bank.put("cardid", no);
            u.ly.bank.put("card_mobile", mobile);
            u.ly.bank.put("bank_name", b[1]);
            u.ly.bank.put("bank_segment", b[0]);
            u.ly.step[1] = '1';
            return Xml.ok();
        });

        h.put("mb2c_ly_jobinfo_qry", r -> {
            Xml x = Xml.ok();
            verified(r).ly.job.forEach(x::put);
            return x;
        });

        h.put("mb2c_ly_jobinfo_submit", r -> {
            User u = verified(r);
            store(r, u.ly.job, JOB_KEYS, "company_name");
            u.ly.step[2] = '1';
            return Xml.ok();
        });

        h.put("mb2c_ly_contactinfo_qry", r -> {
            Xml x = Xml.ok();
            verified(r).ly.contacts.forEach(x::put);
            return x;
        });

        // Two contacts, all fields; their mobiles valid, different, and not the user's own.
        h.put("mb2c_ly_contactinfo_submit", r -> {
            User u = verified(r);
            String m1 = r.need("eg_mobile1");
            String m2 = r.need("eg_mobile2");
            if (!m1.matches("1\\d{10}") || !m2.matches("1\\d{10}") || m1.equals(m2) || m1.equals(u.mobile)
                    || m2.equals(u.mobile)) {
                throw fail(State.E_PARAM, "联系人手机号有误");
            }
            store(r, u.ly.contacts, CONTACT_KEYS, CONTACT_KEYS.toArray(new String[0]));
            u.ly.step[3] = '1';
            return Xml.ok();
        });

        // Needs the four info steps, both id photos and the video; grants State.LY_AMOUNT in
        // State.LY_PERIODS periods as an approved order (state 3) that the user confirms by SMS.
        h.put("mb2c_ly_instalment_apply", r -> {
            User u = verified(r);
            String step = new String(u.ly.step);
            if (!step.startsWith("1111111")) {
                throw fail(State.E_PARAM, "请先完善资料(" + step + ")");
            }
            for (LyOrder o : u.ly.orders) {
                if ("1".equals(o.state) || "3".equals(o.state)) {
                    throw fail(State.E_ORDER, "已有待确认的分期订单");
                }
            }
            LyOrder o = new LyOrder(st.nextId());
            u.ly.orders.add(0, o);
            u.ly.step[7] = '1';
            return Xml.ok().put("listid", o.id);
        });

        h.put("mb2c_ly_order_list_qry", r -> {
            List<LyOrder> list = r.user().ly.orders;
            int limit = (int) Math.max(1, r.p("limit") == null ? 10 : r.money("limit"));
            int page = (int) Math.max(1, r.p("page") == null ? 1 : r.money("page"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
                LyOrder o = list.get(i);
                rows.add(Xml.row("listid", o.id, "trade_state", o.state, "create_time", o.createTime,
                        "product_name", o.productName, "product_amt", o.amount));
            }
            return Xml.ok().list("order_info", "row", rows);
        });

        // chk_sms_flag 1 while approved (state 3) and waiting for the user's SMS confirmation.
        h.put("mb2c_ly_order_detail_qry", r -> detail(r.user(), order(r.user(), r.p("listid"))));

        h.put("mb2c_ly_sms_req", r -> {
            User u = r.user();
            LyOrder o = order(u, r.p("listid"));
            if (!"3".equals(o.state)) {
                throw fail(State.E_ORDER, "订单状态不允许此操作");
            }
            st.sendSms("LY" + o.id, u.mobile, "instalment " + o.id, u.id);
            return Xml.ok();
        });

        // The SMS of ly_sms_req confirms the order: done (state 4), interest from now; answers its detail.
        h.put("mb2c_ly_order_verify", r -> {
            User u = r.user();
            LyOrder o = order(u, r.p("listid"));
            if (!"3".equals(o.state)) {
                throw fail(State.E_ORDER, "订单状态不允许此操作");
            }
            st.checkSms("LY" + o.id, r.p("sms_code"));
            o.state = "4";
            o.payTime = State.now();
            return detail(u, o);
        });

        // oper_type 1 provinces, 2 cities of provinceid, 3 areas of cityid.
        h.put("mb2c_prov_city_area_query", r -> {
            String op = r.p("oper_type") == null ? "1" : r.p("oper_type");
            String parent = "1".equals(op) ? "" : r.need("2".equals(op) ? "provinceid" : "cityid");
            String kind = "1".equals(op) ? "province" : "2".equals(op) ? "city" : "area";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] g : REGIONS) {
                if (g[2].equals(parent)) {
                    rows.add(Xml.row(kind + "id", g[0], kind + "_name", g[1]));
                }
            }
            return Xml.ok().list("1".equals(op) ? "provinces" : "2".equals(op) ? "cities" : "areas", "row", rows);
        });
    }

    static Xml detail(User u, LyOrder o) {
        Xml x = Xml.ok();
        if ("4".equals(o.state)) {
            x.list("instalment_list", "row", plan(o));
        }
        return x.put("trade_state", o.state).put("product_amt", o.amount).put("listid", o.id)
                .put("contr_nbr", o.contract).put("product_name", o.productName).put("sp_name", o.spName)
                .put("instalment_time", o.periods).put("create_time", o.createTime).put("pay_time", o.payTime)
                .put("userid", u.mobile).put("chk_sms_flag", "3".equals(o.state) ? "1" : "0");
    }

    static User verified(Req r) {
        User u = r.user();
        if (!u.verified) {
            throw fail(State.E_NOT_VERIFIED, "请先完成实名认证");
        }
        return u;
    }

    /** Keeps the listed keys sent; the required ones must be there. */
    static void store(Req r, Map<String, String> into, List<String> keys, String... required) {
        for (String k : required) {
            r.need(k);
        }
        for (String k : keys) {
            if (r.p(k) != null) {
                into.put(k, r.p(k));
            }
        }
    }

    static int file(Req r, Ly ly, String part, int step) {
        byte[] b = r.files.get(part);
        if (b == null || b.length == 0) {
            return 0;
        }
        ly.step[step] = '1';
        return 1;
    }

    static LyOrder order(User u, String listid) {
        for (LyOrder o : u.ly.orders) {
            if (o.id.equals(listid)) {
                return o;
            }
        }
        throw fail(State.E_ORDER, "订单不存在");
    }

    /** Equal monthly parts (the remainder in the first), due on the day of payTime each month. */
    static List<Map<String, Object>> plan(LyOrder o) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long part = o.amount / o.periods;
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.payTime));
        } catch (java.text.ParseException e) {
            // keep now
        }
        for (int i = 1; i <= o.periods; i++) {
            c.add(Calendar.MONTH, 1);
            rows.add(Xml.row("trans_amt", i == 1 ? o.amount - part * (o.periods - 1) : part,
                    "repayment_day", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
                    "forfeit_amt", 0, "cur_instalment_time", i));
        }
        return rows;
    }
}
