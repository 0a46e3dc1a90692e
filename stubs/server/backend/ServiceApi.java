// Stand-in for the app's payment server (test code): QR codes, mobile top-up, meal card, shopping credit.
package backend;

import static backend.State.fail;

import backend.BackendServer.Handler;
import backend.State.Card;
import backend.State.Order;
import backend.State.Qr;
import backend.State.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ServiceApi {

    private ServiceApi() {
    }

    static void register(Map<String, Handler> h, State st) {

        // ---- QR codes -------------------------------------------------------------------------

        // A receive code of the logged-in user: money_flag 1 = fixed amount (fee 0), 2 = payer enters it.
        h.put("mb2c_QRCode_apply", r -> {
            User u = r.user();
            Qr q = new Qr();
            q.mckey = st.hex(16);
            q.userId = u.id;
            q.userName = u.trueName.isEmpty() ? PayApi.str(r.p("user_name")) : u.trueName;
            q.moneyFlag = "1".equals(r.p("money_flag")) ? "1" : "2";
            if ("1".equals(q.moneyFlag)) {
                q.money = r.money("transfer_money");
                if (q.money <= 0) {
                    throw fail(State.E_PARAM, "金额必须大于0");
                }
                q.fee = PayApi.amounts(r, "transfer_money", "1");
                q.memo = PayApi.str(r.p("memo"));
            }
            st.qrs.put(q.mckey, q);
            return Xml.ok().put("mckey", q.mckey);
        });

        // The receive code behind a scanned mckey (the payer then transfers with QRCode=1).
        h.put("mb2c_QRCode_query", r -> {
            Qr q = st.qrs.get(r.need("mckey"));
            if (q == null || q.payCode) {
                throw fail(State.E_ORDER, "二维码无效");
            }
            if (q.userId.equals(r.user().id)) {
                throw fail(State.E_PARAM, "不能向自己付款");
            }
            return Xml.ok().put("userid", q.userId).put("user_name", q.userName).put("money_flag", q.moneyFlag)
                    .put("transfer_money", "1".equals(q.moneyFlag) ? q.money : null)
                    .put("fee", "1".equals(q.moneyFlag) ? q.fee : null).put("memo", q.memo);
        });

        // A pay code for a merchant to scan (State.merchantCollect): pay_type 1 balance, 2 quick card.
        h.put("mb2c_QRCode_passive_scaned_apply", r -> {
            User u = r.user();
            Qr q = new Qr();
            q.payCode = true;
            q.mckey = "28" + st.nextId();
            q.userId = u.id;
            q.payType = "2".equals(r.p("pay_type")) ? "2" : "1";
            if ("2".equals(q.payType)) {
                Card c = st.card(u, r.p("bind_serialno"));
                if (c == null || !c.fast) {
                    throw fail(State.E_CARD, "请选择快捷银行卡");
                }
                q.cardSerial = c.serial;
            }
            q.expires = System.currentTimeMillis() + State.PAY_CODE_TTL;
            st.qrs.values().removeIf(x -> x.payCode && x.userId.equals(u.id));
            st.qrs.put(q.mckey, q);
            return Xml.ok().put("mckey", q.mckey);
        });

        // ---- mobile top-up -----------------------------------------------------------------------

        h.put("mb2c_check_mobile_info", r -> {
            String m = mobile(r.need("mobile"));
            String[] region = REGIONS[Integer.parseInt(m.substring(3, 7)) % REGIONS.length];
            List<Map<String, Object>> rows = new ArrayList<>();
            for (long face : State.TOPUP_FACES) {
                rows.add(Xml.row("money", face, "price", State.topupPrice(face)));
            }
            return Xml.ok().list("product_dtos", "row", rows).put("province", region[0]).put("city", region[1])
                    .put("operator", operator(m));
        });

        // amount = a face value of State.TOPUP_FACES; the order costs its price (AffirmPay op 8).
        h.put("mb2c_create_mobile_topup_order", r -> {
            User u = r.user();
            String m = mobile(r.need("mobile"));
            long face = r.money("amount");
            boolean offered = false;
            for (long f : State.TOPUP_FACES) {
                offered |= f == face;
            }
            if (!offered) {
                throw fail(State.E_PARAM, "不支持该充值面额");
            }
            Order o = st.newOrder("PAY", u);
            o.purpose = "topup";
            o.tradeType = "8";
            o.face = face;
            o.amount = State.topupPrice(face);
            o.mobile = m;
            o.spName = operator(m) + "话费充值";
            o.spbillno = "TP" + o.id;
            o.memo = "手机充值" + face / 100 + "元";
            o.topupStatus = "0";
            o.attach = topupAttach(o);
            return Xml.ok().put("money", o.amount).put("listid", o.id);
        });

        // After payment: the top-up is carried out (status 1 = success, trade_state 3).
        h.put("mb2c_mobile_topup_submit", r -> {
            Order o = PayApi.mine(st, r, r.p("listid"), "PAY");
            if (!"topup".equals(o.purpose) || !"2".equals(o.state)) {
                throw fail(State.E_ORDER, "订单未支付");
            }
            o.topupStatus = "1";
            o.state = "3";
            o.attach = topupAttach(o);
            System.out.println("[backend] topped up " + o.mobile + " with " + o.face);
            return Xml.ok().put("listid", o.id);
        });

        // Top-ups of mobile charge_card_id (charge_type 3), unpaid ones too (the app offers to pay
        // those), newest first, paged.
        h.put("mb2c_charge_card_query", r -> {
            User u = r.user();
            String m = r.p("charge_card_id");
            List<Order> list = new ArrayList<>();
            for (Order o : st.orders.values()) {
                if (o.userId.equals(u.id) && "topup".equals(o.purpose) && !"5".equals(o.state) && (m == null || m.equals(o.mobile))) {
                    list.add(o);
                }
            }
            Collections.reverse(list);
            int limit = (int) Math.max(1, r.p("limit") == null ? 10 : r.money("limit"));
            int page = (int) Math.max(1, r.p("page") == null ? 1 : r.money("page"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
                Order o = list.get(i);
                rows.add(Xml.row("listid", o.id, "create_time", o.createTime, "pay_money", o.amount,
                        "attach", topupAttach(o), "trade_state", o.state));
            }
            return Xml.ok().list("charge_info", "row", rows);
        });

        // Meal card: after its order (from /meal_card/order) is paid, the card carid is credited.
        h.put("mb2c_charge_card_pnrpay", r -> {
            Order o = PayApi.mine(st, r, r.p("listid"), "PAY");
            if (!"mess".equals(o.purpose) || !"2".equals(o.state)) {
                throw fail(State.E_ORDER, "订单未支付");
            }
            if (r.p("pay_money") != null && r.money("pay_money") != o.amount) {
                throw fail(State.E_ORDER, "金额与订单不符");
            }
            // carid is the charge_card_id the app cut from the /cashier link, still URL-encoded there.
            String carid = r.p("carid") == null ? null : BackendServer.decode(r.p("carid"), "UTF-8");
            if (carid != null && !carid.equals(o.cardId)) {
                throw fail(State.E_ORDER, "饭卡卡号与订单不符");
            }
            o.topupStatus = "1";
            o.state = "3";
            System.out.println("[backend] meal card " + o.cardId + " credited " + o.amount);
            return Xml.ok().put("listid", o.id);
        });

        // ---- shopping credit (credit_type 1) -------------------------------------------------

        h.put("mb2c_user_credit_query", r -> {
            User u = r.user();
            return Xml.ok().put("state", u.creditOpened ? "2" : "1").put("credit_total", u.creditTotal)
                    .put("credit_left", u.creditTotal - u.creditUsed);
        });

        // Pay password; a verified user gets State.CREDIT_LINE.
        h.put("mb2c_user_credit_apply", r -> {
            User u = r.user();
            State.checkPayPwd(u, r.p("pay_pwd"));
            if (!u.verified) {
                throw fail(State.E_NOT_VERIFIED, "请先完成实名认证");
            }
            if (u.creditOpened) {
                throw fail(State.E_PARAM, "已开通购物贷");
            }
            u.creditOpened = true;
            u.creditTotal = State.CREDIT_LINE;
            return Xml.ok().put("credit_total", u.creditTotal);
        });

        // The bill of bill_period: everything used and not yet repaid; repay by the 10th of the next month.
        h.put("mb2c_bill_query", r -> {
            User u = credit(r.user());
            String period = r.p("bill_period") == null ? new SimpleDateFormat("yyyyMM").format(new java.util.Date())
                    : r.p("bill_period");
            return Xml.ok().put("bill_id", billId(u, period)).put("bill_money", u.creditUsed)
                    .put("cur_month_repay_flag", u.creditUsed == 0 ? "2" : "1").put("repay_day", day(period, 1, 10));
        });

        // bill_money in cents, as in the bill query.
        h.put("mb2c_bill_detail_query", r -> {
            User u = credit(r.user());
            String period = period(u, r.need("bill_id"));
            return Xml.ok().put("bill_id", r.p("bill_id")).put("bill_money", u.creditUsed)
                    .put("bill_end_date", day(period, 1, 0)).put("repay_day", day(period, 1, 10));
        });

        // repay_money must be the bill; the payment order (AffirmPay op 3) lowers the credit used.
        h.put("mb2c_repay_req", r -> {
            User u = credit(r.user());
            period(u, r.need("bill_id"));
            long m = r.money("repay_money");
            if (m <= 0 || m != u.creditUsed) {
                throw fail(State.E_PARAM, "还款金额与账单不符");
            }
            Order o = st.newOrder("PAY", u);
            o.purpose = "repay";
            o.tradeType = "11";
            o.amount = m;
            o.spName = "购物贷还款";
            o.spbillno = r.p("bill_id");
            o.memo = "购物贷还款";
            return Xml.ok().put("pay_listid", o.id);
        });
    }

    static final String[][] REGIONS = {
        {"北京", "北京"}, {"上海", "上海"}, {"广东", "广州"}, {"广东", "深圳"}, {"浙江", "杭州"}, {"四川", "成都"},
    };

    static String mobile(String m) {
        if (!m.matches("1[3-9]\\d{9}")) {
            throw fail(State.E_PARAM, "手机号格式错误");
        }
        return m;
    }

    /** Carrier by the first three digits. */
    static String operator(String m) {
        String p = m.substring(0, 3);
        if ("130 131 132 145 155 156 166 175 176 185 186".contains(p)) {
            return "中国联通";
        }
        if ("133 149 153 173 177 180 181 189 191 199".contains(p)) {
            return "中国电信";
        }
        return "中国移动";
    }

    /** mobile｜face｜operator｜province｜city｜price｜status (status 0 unpaid, 2 charging, 1 done). */
    static String topupAttach(Order o) {
        String[] region = REGIONS[Integer.parseInt(o.mobile.substring(3, 7)) % REGIONS.length];
        return String.join("\uFF5C", o.mobile, String.valueOf(o.face), operator(o.mobile), region[0], region[1],
                String.valueOf(o.amount), o.topupStatus);
    }

    static User credit(User u) {
        if (!u.creditOpened) {
            throw fail(State.E_PARAM, "未开通购物贷");
        }
        return u;
    }

    static String billId(User u, String period) {
        return "BL" + period + u.id.replaceAll("[^0-9A-Za-z]", "");
    }

    static String period(User u, String billId) {
        if (billId.length() < 8 || !billId.equals(billId(u, billId.substring(2, 8)))) {
            throw fail(State.E_ORDER, "账单不存在");
        }
        return billId.substring(2, 8);
    }

    /** Day dayOfMonth of the month monthsLater after period yyyyMM (0 = the last day of period). */
    static String day(String period, int monthsLater, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(period.substring(0, 4)), Integer.parseInt(period.substring(4, 6)) - 1, 1);
        c.add(Calendar.MONTH, monthsLater);
        if (dayOfMonth == 0) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
