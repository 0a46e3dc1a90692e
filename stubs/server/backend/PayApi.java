// Stand-in for the app's payment server (test code): cards, charge, pay, transfer, withdraw, order lists.
package backend;

import static backend.State.fail;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.State.Card;
import backend.State.Order;
import backend.State.Pending;
import backend.State.Sms;
import backend.State.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class PayApi {

    private PayApi() {
    }

    static void register(Map<String, Handler> h, State st) {

        // ---- cards -------------------------------------------------------------------------

        h.put("mb2c_qry_bind_card", r -> {
            User u = r.user();
            if (u.cards.isEmpty()) {
                throw fail(State.E_NO_CARDS, "未绑定银行卡");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Card c : u.cards) {
                rows.add(Xml.row("draw_fast_flag", c.fast && c.draw ? "0" : c.draw ? "1" : "2",
                        "bind_serialno", c.serial, "bank_segment", c.segment,
                        "cardid", State.encrypt(c.cardNo, r.session.dsk), "card_tail", c.tail(),
                        "truename", c.holder, "create_time", c.createTime, "modify_time", c.modifyTime,
                        "style", c.type, "bank_name", c.bankName, "valid_year_fast", c.validYear,
                        "valid_month_fast", c.validMonth, "mobile", c.mobile,
                        "creid_head", c.idNo.length() > 10 ? c.idNo.substring(0, 6) : "",
                        "creid_tail", c.idNo.length() > 10 ? c.idNo.substring(c.idNo.length() - 4) : "",
                        "agrmtNo", "AG" + c.serial, "bank_channel", "1", "bank_id", c.segment,
                        "state_fast", c.fast ? "1" : "0", "default_fast", c.isDefault ? "1" : "0",
                        "branch_bank_draw", c.branch, "acc_name_draw", c.draw ? c.holder : "",
                        "area_draw", c.area, "city_draw", c.city, "state_draw", c.draw ? "1" : "0",
                        "oper_user_id", u.id));
            }
            return Xml.ok().list("all_cards", "card", rows);
        });

        // buss_type 1 = for quick pay (bank must offer it), 2 = for withdraw / transfer to a card.
        h.put("mb2c_qry_cardbin_info", r -> {
            String[] b = bin(r.need("card_no").replace(" ", ""));
            if ("1".equals(r.p("buss_type")) && !"1".equals(b[3])) {
                throw fail(State.E_NO_QUICK, b[1] + "暂不支持快捷支付");
            }
            return Xml.ok().put("bank_segment", b[0]).put("bank_name", b[1]).put("card_type", b[2])
                    .put("card_type_name", "1".equals(b[2]) ? "借记卡" : "信用卡");
        });

        // oper_type 1: may this bank bind (260236 if not); bind_pay 1 (confirm first) for credit cards.
        // oper_type 2: extra_flag 1 when the bound card is a credit card (expiry and CVV needed).
        h.put("mb2c_qpay_extra_info_query", r -> {
            if ("2".equals(r.p("oper_type"))) {
                Card c = st.card(r.user(), r.p("bind_serialno"));
                if (c == null || !c.fast) {
                    throw fail(State.E_CARD, "银行卡不存在");
                }
                return Xml.ok().put("extra_flag", "2".equals(c.type) ? "1" : "0");
            }
            String[] b = State.bank(r.p("bank_segment"));
            if (b == null || !"1".equals(b[2])) {
                throw fail(State.E_NO_QUICK, "该卡暂时无法绑定");
            }
            return Xml.ok().put("bind_pay", "2".equals(r.p("card_type")) ? "1" : "0");
        });

        // type 2 = the quick-pay banks (card_type "快捷支付"), otherwise the withdraw banks ("提现").
        h.put("mb2c_qry_bank_lists", r -> {
            boolean quick = "2".equals(r.p("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] b : State.BANKS) {
                if ("1".equals(quick ? b[2] : b[3])) {
                    rows.add(Xml.row("bank_name", b[1], "bank_segment", b[0], "card_type", quick ? "快捷支付" : "提现"));
                }
            }
            return Xml.ok().list("banks", "bank", rows);
        });

        // Binding a quick card: token of check_pay_pwd oper_type 1 (an unverified user's real-name
        // authentication sends none), card number by the BIN rule, holder
        // must be the verified user's name/id (an unverified user becomes verified with them on
        // confirm); the SMS goes to the bank-reserved mobile.
        h.put("mb2c_qpay_bind_req", r -> {
            User u = r.user();
            if (u.verified || r.p("verify_token") != null) {
                st.takeToken(r.p("verify_token"), r.p("serial_no"), u.id, "paypwd1");
            }
            String no = r.plain("cardid");
            String[] b = bin(no == null ? null : no.replace(" ", ""));
            if (!"1".equals(b[3])) {
                throw fail(State.E_NO_QUICK, "该卡暂时无法绑定");
            }
            for (Card c : u.cards) {
                if (c.fast && c.cardNo.equals(no)) {
                    throw fail(State.E_CARD, "该卡已绑定");
                }
            }
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw fail(State.E_PARAM, "手机号格式错误");
            }
            String name = r.p("truename") != null ? r.p("truename") : u.trueName;
            String idNo = r.p("cre_id") != null ? r.p("cre_id") : u.idNo;
            if (u.verified ? !(name.equals(u.trueName) && idNo.equalsIgnoreCase(u.idNo)) : (name.isEmpty() || idNo.isEmpty())) {
                throw fail(State.E_NAME, "持卡人身份信息与账户实名信息不符");
            }
            Card c = new Card(st.nextId());
            c.segment = b[0];
            c.bankName = b[1];
            c.type = b[2];
            c.cardNo = no;
            c.mobile = mobile;
            c.holder = name;
            c.idNo = idNo;
            if ("2".equals(c.type)) {
                c.validYear = r.need("valid_year");
                c.validMonth = r.need("valid_month");
                c.cvv = r.plain("s_code") == null ? "" : r.plain("s_code");
                if (!c.cvv.matches("\\d{3}")) {
                    throw fail(State.E_PARAM, "安全码格式错误");
                }
            }
            Pending p = pending(st, u, c.mobile, "bind_card");
            p.bind = true;
            p.card = c;
            p.listid = r.p("listid");
            if (p.listid != null) {
                st.openOrder(u, p.listid);
            }
            return Xml.ok().put("userid", u.id).put("bind_serialno", c.serial).put("listid", p.listid)
                    .put("token", p.smsId).put("bank_listid", p.bankListid);
        });

        h.put("mb2c_qpay_bind_confirm", r -> {
            User u = r.user();
            Pending p = st.pendings.get(r.p("bank_listid"));
            if (p == null || !p.bind || !p.userId.equals(u.id) || !p.card.serial.equals(r.p("bind_serialno"))) {
                throw fail(State.E_PENDING_BIND, "绑卡申请已失效，请重新绑卡");
            }
            if (!p.smsId.equals(r.p("token"))) {
                throw fail(State.E_SMS_EXPIRED, "验证码已失效，请重新获取");
            }
            st.checkSms(p.smsId, r.p("verify_code"));
            st.pendings.remove(p.bankListid);
            Card c = p.card;
            Card same = null;
            for (Card x : u.cards) {
                if (x.cardNo.equals(c.cardNo)) {
                    same = x;
                }
            }
            if (same != null) {  // already a withdraw card: it becomes both
                same.fast = true;
                same.mobile = c.mobile;
                same.validYear = c.validYear;
                same.validMonth = c.validMonth;
                same.cvv = c.cvv;
                same.modifyTime = State.now();
                c = same;
            } else {
                c.fast = true;
                u.cards.add(c);
            }
            boolean hasDefault = false;
            for (Card x : u.cards) {
                hasDefault |= x.fast && x.isDefault;
            }
            c.isDefault |= !hasDefault;
            if (!u.verified) {
                u.trueName = c.holder;
                u.idNo = c.idNo;
                u.verified = true;
            }
            if (p.listid != null) {
                st.complete(st.openOrder(u, p.listid), "2", c);
            }
            System.out.println("[backend] " + u.id + " bound quick card " + c.serial + " " + c.bankName + " " + c.tail());
            return Xml.ok().put("bind_serialno", c.serial);
        });

        // Withdraw card: the SMS of send_sms_code type 4, a debit card by the BIN rule, verified user.
        h.put("mb2c_bind_draw_card", r -> {
            User u = r.user();
            if (!u.verified) {
                throw fail(State.E_NOT_VERIFIED, "请先完成实名认证");
            }
            Sms s = st.sms.get(r.p("serial_no"));
            if (s != null && !u.id.equals(s.userId)) {
                throw fail(State.E_SMS_EXPIRED, "验证码已失效，请重新获取");
            }
            st.checkSms(r.p("serial_no"), r.p("verify_code"));
            String no = r.plain("bank_card");
            String[] b = bin(no == null ? null : no.replace(" ", ""));
            if (!"1".equals(b[2])) {
                throw fail(State.E_CARD, "提现卡须为借记卡");
            }
            Card c = null;
            for (Card x : u.cards) {
                if (x.cardNo.equals(no)) {
                    c = x;
                }
            }
            if (c != null && c.draw) {
                throw fail(State.E_CARD, "该卡已绑定");
            }
            if (c == null) {
                c = new Card(st.nextId());
                c.segment = b[0];
                c.bankName = b[1];
                c.type = b[2];
                c.cardNo = no;
                c.holder = u.trueName;
                c.idNo = u.idNo;
                u.cards.add(c);
            }
            c.draw = true;
            c.branch = str(r.p("branch_bank"));
            c.area = str(r.p("area"));
            c.city = str(r.p("city"));
            c.modifyTime = State.now();
            return Xml.ok().put("bind_serialno", c.serial);
        });

        // After check_pay_pwd oper_type 0: the card leaves both roles.
        h.put("mb2c_delete_bind_card", r -> {
            User u = r.user();
            st.takeToken(r.p("verify_token"), r.p("serial_no"), u.id, "paypwd0");
            Card c = st.card(u, r.p("bind_serialno"));
            if (c == null) {
                throw fail(State.E_CARD, "银行卡不存在");
            }
            u.cards.remove(c);
            if (c.isDefault) {
                for (Card x : u.cards) {
                    if (x.fast) {
                        x.isDefault = true;
                        break;
                    }
                }
            }
            return Xml.ok();
        });

        // ---- limits and fees ---------------------------------------------------------------

        h.put("mb2c_qry_user_quota", r -> {
            long[] q = State.quota(r.p("list_type"));
            return Xml.ok().put("single_sum_ceiling", q[0]).put("day_sum_ceiling", q[1]);
        });

        h.put("mb2c_qry_service_fee", r -> Xml.ok().put("fee", State.fee(r.p("buss_type"), r.money("total_money"))));

        // ---- charge (top-up by quick card) and paying orders ---------------------------------

        h.put("mb2c_create_charge_order", r -> {
            User u = r.user();
            long m = r.money("total_money");
            st.checkQuota(u, "1", m);
            Order o = st.newOrder("CHARGE", u);
            o.amount = m;
            o.memo = "充值";
            return Xml.ok().put("listid", o.id).put("total_money", m);
        });

        // Pay order listid (charge: list_type 1) with quick card bind_serialno: pay password, then
        // an SMS to the card's mobile; a credit card's CVV/expiry must match when sent.
        h.put("mb2c_qpay_req", r -> {
            User u = r.user();
            State.checkPayPwd(u, r.p("pay_pwd"));
            Order o = st.openOrder(u, r.p("listid"));
            Card c = st.card(u, r.p("bind_serialno"));
            if (c == null || !c.fast) {
                throw fail(State.E_CARD, "请选择快捷银行卡");
            }
            if ("2".equals(c.type) && r.p("s_code") != null && (!c.cvv.equals(r.plain("s_code"))
                    || !c.validYear.equals(r.p("valid_year")) || !c.validMonth.equals(r.p("valid_month")))) {
                throw fail(State.E_CARD, "信用卡有效期或安全码错误");
            }
            Pending p = pending(st, u, c.mobile, "pay " + o.id);
            p.card = c;
            p.listid = o.id;
            return Xml.ok().put("listid", o.id).put("bank_listid", p.bankListid).put("token", p.smsId);
        });

        // pay_pwd here is MD5 of the digest (the app hashes it twice).
        h.put("mb2c_qpay_confirm", r -> {
            User u = r.user();
            String pwd = r.p("pay_pwd");
            if (pwd == null || !pwd.equalsIgnoreCase(State.md5(u.payPwd))) {
                throw fail(State.E_PAY_PWD, "支付密码错误");
            }
            Pending p = st.pendings.get(r.p("bank_listid"));
            if (p == null || p.bind || !p.userId.equals(u.id)) {
                throw fail(State.E_ORDER, "支付申请已失效，请重新支付");
            }
            if (!p.smsId.equals(r.p("token"))) {
                throw fail(State.E_SMS_EXPIRED, "验证码已失效，请重新获取");
            }
            st.checkSms(p.smsId, r.p("verify_code"));
            st.pendings.remove(p.bankListid);
            st.complete(st.openOrder(u, p.listid), "2", p.card);
            return Xml.ok().put("listid", p.listid);
        });

        // Resend for a bind (oper_type 1) or a payment (2, 3): a new code, a new token.
        h.put("mb2c_qpay_sms_repeat_req", r -> {
            Pending p = st.pendings.get(r.p("bank_listid"));
            if (p == null || !p.userId.equals(r.user().id)) {
                throw fail(State.E_PENDING_BIND, "申请已失效，请重新提交");
            }
            p.smsId = st.sendSms(p.card.mobile, p.bind ? "bind_card" : "pay " + p.listid, p.userId).id;
            return Xml.ok().put("token", p.smsId);
        });

        h.put("mb2c_balance_confirm_pay", r -> {
            User u = r.user();
            State.checkPayPwd(u, r.p("pay_pwd"));
            Order o = st.openOrder(u, r.p("listid"));
            if ("CHARGE".equals(o.kind)) {
                throw fail(State.E_ORDER, "充值订单不能用余额支付");
            }
            if (r.p("pay_money") != null && r.money("pay_money") != o.total()) {
                throw fail(State.E_ORDER, "支付金额与订单不符");
            }
            st.complete(o, "1", null);
            return Xml.ok().put("listid", o.id);
        });

        // ---- transfer to an account ---------------------------------------------------------

        h.put("mb2c_transfer_apply", r -> {
            User u = r.user();
            User to = st.user(r.need("to_user"));
            if (to == null) {
                throw fail(State.E_NO_USER, "收款账户不存在");
            }
            if (to == u) {
                throw fail(State.E_PARAM, "不能转账给自己");
            }
            if ("1".equals(r.p("check_name_flag")) && to.verified && !to.trueName.equals(r.p("to_user_name"))) {
                throw fail(State.E_NAME, "收款人姓名与账户不符");
            }
            long m = r.money("transfer_money");
            long fee = amounts(r, "transfer_money", "1");
            st.checkQuota(u, "3", m);
            Order o = st.newOrder("TRANSFER", u);
            o.amount = m;
            o.fee = fee;
            o.toUserId = to.id;
            o.memo = str(r.p("memo"));
            o.qr = str(r.p("QRCode"));
            o.tradeType = "1".equals(o.qr) ? "12" : "1";
            o.payerName = u.trueName;
            o.payeeName = to.trueName;
            return Xml.ok().put("listid", o.id);
        });

        // Moves total from the payer (top-up money first) and transfer_money to the payee's drawable;
        // a payment into a receive code (QRCode 1) pushes opt 1003 to the payee.
        h.put("mb2c_transfer_confirm", r -> {
            User u = r.user();
            Order o = st.openOrder(u, r.p("listid"));
            User to = st.users.get(o.toUserId);
            if (!"TRANSFER".equals(o.kind) || (r.p("to_user") != null && st.user(r.p("to_user")) != to)) {
                throw fail(State.E_ORDER, "订单与收款人不符");
            }
            sameAmounts(r, o, "transfer_money");
            State.checkPayPwd(u, r.p("pay_pwd"));
            State.debit(u, o.total());
            State.credit(to, o.amount, true);
            o.state = "2";
            o.payTime = State.now();
            o.payBy = "1";
            State.remember(u.accountPayees, "to_uin", Xml.row("uin", u.id, "user_type", "1", "name", u.trueName,
                    "to_uin", to.id, "to_user_type", "1", "to_name", to.trueName, "to_mobile", to.mobile));
            System.out.println("[backend] transfer " + o.id + ": " + u.id + " -> " + to.id + " " + o.amount);
            if ("1".equals(o.qr)) {  // paid into the payee's receive code
                st.push(to.id, "{\"opt\":\"1003\",\"msg\":\"收款" + State.yuan(o.amount) + "元\"}");
            }
            return Xml.ok().put("listid", o.id);
        });

        // Unpaid (state 1) transfer, payment or charge orders only; cancelled = 5.
        h.put("mb2c_order_cancel", r -> {
            Order o = st.openOrder(r.user(), r.p("listid"));
            if ("DRAW".equals(o.kind)) {
                throw fail(State.E_ORDER, "订单状态不允许此操作");
            }
            o.state = "5";
            return Xml.ok();
        });

        // ---- withdraw (trade_type 1) and transfer to a bank card (trade_type 3) ---------------

        h.put("mb2c_withdraw_apply", r -> {
            User u = r.user();
            Card c = st.card(u, r.p("bind_serialno"));
            if (c == null || !c.draw) {
                throw fail(State.E_CARD, "请选择提现银行卡");
            }
            long m = r.money("draw_money");
            long fee = amounts(r, "draw_money", "2");
            st.checkQuota(u, "4", m);
            Order o = st.newOrder("DRAW", u);
            o.tradeType = "1";
            o.amount = m;
            o.fee = fee;
            o.cardNo = c.cardNo;
            o.bankSegment = c.segment;
            o.bankName = c.bankName;
            o.cardTail = c.tail();
            o.accName = u.trueName;
            o.branch = c.branch;
            o.area = c.area;
            o.city = c.city;
            o.memo = "提现";
            return Xml.ok().put("drawid", o.id);
        });

        h.put("mb2c_pay_to_bank_apply", r -> {
            User u = r.user();
            String no = r.plain("bank_card");
            Card own = st.card(u, r.p("bind_serialno"));
            if (no == null && own != null) {
                no = own.cardNo;
            }
            String[] b = bin(no == null ? null : no.replace(" ", ""));
            String name = r.p("acc_name") != null ? r.p("acc_name") : own != null ? own.holder : null;
            if (name == null) {
                throw fail(State.E_PARAM, "请输入收款人姓名");
            }
            long m = r.money("draw_money");
            long fee = amounts(r, "draw_money", "2");
            st.checkQuota(u, "5", m);
            Order o = st.newOrder("DRAW", u);
            o.tradeType = "3";
            o.amount = m;
            o.fee = fee;
            o.cardNo = no;
            o.bankSegment = b[0];
            o.bankName = b[1];
            o.cardTail = no.substring(no.length() - 4);
            o.accName = name;
            o.branch = str(r.p("branch_bank"));
            o.area = str(r.p("area"));
            o.city = str(r.p("city"));
            o.memo = str(r.p("memo"));
            o.mobile = str(r.p("mobile"));
            return Xml.ok().put("drawid", o.id);
        });

        // A withdrawal (trade_type 1) is confirmed at withdraw_confirm, a card transfer (3) at
        // pay_to_bank_confirm. Withdrawals use drawable money only; done at once (state 7).
        Function<String, Handler> drawConfirm = tradeType -> r -> {
            User u = r.user();
            Order o = st.openOrder(u, r.p("drawid"));
            if (!"DRAW".equals(o.kind) || !tradeType.equals(o.tradeType)) {
                throw fail(State.E_ORDER, "订单不存在");
            }
            sameAmounts(r, o, "draw_money");
            State.checkPayPwd(u, r.p("pay_pwd"));
            if ("1".equals(o.tradeType)) {
                State.debitDrawable(u, o.total());
            } else {
                State.debit(u, o.total());
                State.remember(u.cardPayees, "card", Xml.row("card", o.cardNo, "serial_no", o.id,
                        "bank_segment", o.bankSegment, "acc_name", o.accName, "bank_name", o.bankName,
                        "area", o.area, "city", o.city, "branch_bank", o.branch));
            }
            o.state = "7";
            o.payTime = State.now();
            o.payBy = "1";
            System.out.println("[backend] " + ("1".equals(o.tradeType) ? "withdraw " : "to card ") + o.id + ": "
                    + u.id + " -> " + o.bankName + " " + o.cardTail + " " + o.amount + " fee " + o.fee);
            return Xml.ok().put("drawid", o.id);
        };
        h.put("mb2c_withdraw_confirm", drawConfirm.apply("1"));
        h.put("mb2c_pay_to_bank_confirm", drawConfirm.apply("3"));

        h.put("mb2c_paytobank_order_cancel", r -> {
            Order o = st.openOrder(r.user(), r.p("listid"));
            if (!"DRAW".equals(o.kind)) {
                throw fail(State.E_ORDER, "订单不存在");
            }
            o.state = "9";
            return Xml.ok();
        });

        // ---- order lists (page is 1-based, newest first; an empty page ends the list) ----------

        h.put("mb2c_qry_trade_list", r -> page(st, r, "trade_list", o -> !"DRAW".equals(o.kind) && !"REFUND".equals(o.kind),
                o -> {
                    Map<String, Object> m = transferRow(st, r.user(), o);
                    m.put("list_type", "CHARGE".equals(o.kind) ? "1" : "PAY".equals(o.kind) ? "2" : "3");
                    m.put("spbillno", o.spbillno);
                    m.put("attach", o.attach);
                    return m;
                }));
        h.put("mb2c_qry_charge_list", r -> page(st, r, "charge_list", o -> "CHARGE".equals(o.kind),
                o -> Xml.row("listid", o.id, "create_time", o.createTime, "trade_state", o.state, "lstate", "1",
                        "total_money", o.total(), "fee", o.fee, "pay_time", o.payTime)));
        h.put("mb2c_qry_payment_list", r -> page(st, r, "payment_list", o -> "PAY".equals(o.kind),
                o -> Xml.row("listid", o.id, "create_time", o.createTime, "trade_state", o.state, "lstate", "1",
                        "total_money", o.total(), "spbillno", o.spbillno, "memo", o.memo, "pay_time", o.payTime,
                        "trade_type", o.tradeType, "attach", o.attach)));
        h.put("mb2c_qry_refund_list", r -> page(st, r, "refund_list", o -> "REFUND".equals(o.kind), PayApi::refundRow));
        h.put("mb2c_qry_withdraw_list", r -> {
            String type = r.p("trade_type") == null ? "1" : r.p("trade_type");
            return page(st, r, "withdraw_list", o -> "DRAW".equals(o.kind) && type.equals(o.tradeType),
                    o -> Xml.row("draw_id", o.id, "create_time", o.createTime, "trade_type", o.tradeType,
                            "name", "1".equals(o.tradeType) ? o.accName : "", "acc_name", o.accName,
                            "trade_state", o.state, "lstate", "1", "total_money", o.total(), "fee", o.fee,
                            "bank_name", o.bankName, "card_tail", o.cardTail, "memo", o.memo, "pay_time", o.payTime));
        });
        // With bank_card (TransferToBankCardActivity) it answers the past payees of that card.
        h.put("mb2c_qry_transfer_list", r -> r.p("bank_card") != null ? cardPayees(r)
                : page(st, r, "transfer_list", o -> "TRANSFER".equals(o.kind), o -> transferRow(st, r.user(), o)));

        // ---- details ------------------------------------------------------------------------

        h.put("mb2c_qry_charge_detail", r -> {
            Order o = mine(st, r, r.p("listid"), "CHARGE");
            return Xml.ok().put("listid", o.id).put("bank_name", o.bankName).put("card_tail", o.cardTail)
                    .put("total_money", o.total()).put("fee", o.fee).put("trade_state", o.state)
                    .put("create_time", o.createTime).put("pay_time", o.payTime);
        });
        h.put("mb2c_qry_withdraw_detail", r -> {
            Order o = mine(st, r, r.p("draw_id") != null ? r.p("draw_id") : r.p("listid"), "DRAW");
            return Xml.ok().put("draw_id", o.id).put("bank_name", o.bankName).put("card_tail", o.cardTail)
                    .put("name", o.accName).put("trade_type", o.tradeType).put("trade_state", o.state)
                    .put("total_money", o.total()).put("fee", o.fee).put("create_time", o.createTime)
                    .put("pay_time", o.payTime).put("memo", o.memo);
        });
        // Any order of the user; trade_type 8 mobile top-up, 11 merchant order, 12 received by QR.
        h.put("mb2c_qry_pay_detail", r -> {
            User u = r.user();
            Order o = mine(st, r, r.p("listid"), null);
            boolean payee = u.id.equals(o.toUserId) && !u.id.equals(o.userId);
            return Xml.ok().put("listid", o.id).put("pay_money", payee ? o.amount : o.total())
                    .put("trade_state", o.state).put("spbillno", o.spbillno.isEmpty() ? o.id : o.spbillno)
                    .put("trade_type", "TRANSFER".equals(o.kind) ? ("1".equals(o.qr) ? "12" : "1") : o.tradeType)
                    .put("memo", o.memo)
                    .put("spid_name", "TRANSFER".equals(o.kind) ? (payee ? o.payerName : o.payeeName) : o.spName)
                    .put("bank_type", o.payBy).put("bank_name", o.bankName).put("card_tail", o.cardTail)
                    .put("create_time", o.createTime).put("pay_time", o.payTime).put("attach", o.attach);
        });

        // ---- past payees ----------------------------------------------------------------------

        h.put("mb2c_qry_transfer_history", r -> Xml.ok().list("transfer_list", "row",
                limit(r.user().accountPayees, r)));
        h.put("mb2c_qry_history_card", r -> cardPayees(r));
    }

    // ------------------------------------------------------------------------------------------

    /** The BIN rule of State.bin, refusing unknown card numbers. */
    static String[] bin(String cardNo) {
        String[] b = State.bin(cardNo);
        if (b == null) {
            throw fail(State.E_CARD, "暂不支持该银行卡");
        }
        return b;
    }

    /** A card SMS waiting for its code, keyed by a new bank_listid; token = the SMS serial. */
    static Pending pending(State st, User u, String mobile, String purpose) {
        Pending p = new Pending();
        p.userId = u.id;
        p.bankListid = "BK" + st.nextId();
        p.smsId = st.sendSms(mobile, purpose, u.id).id;
        st.pendings.put(p.bankListid, p);
        return p;
    }

    /** Checks fee against the fee rule and total_money = amount + fee; returns the fee. */
    static long amounts(Req r, String amountKey, String bussType) {
        long m = r.money(amountKey);
        long fee = r.money("fee");
        if (fee != State.fee(bussType, m)) {
            throw fail(State.E_PARAM, "手续费有误，应为" + State.fee(bussType, m));
        }
        if (r.p("total_money") != null && r.money("total_money") != m + fee) {
            throw fail(State.E_PARAM, "合计金额有误");
        }
        return fee;
    }

    /** Confirm requests must repeat the order's amounts when they send them. */
    static void sameAmounts(Req r, Order o, String amountKey) {
        if ((r.p(amountKey) != null && r.money(amountKey) != o.amount)
                || (r.p("fee") != null && r.money("fee") != o.fee)
                || (r.p("total_money") != null && r.money("total_money") != o.total())) {
            throw fail(State.E_ORDER, "金额与订单不符");
        }
    }

    /** An order the user made or (for transfers, once paid) received; kind null = any. */
    static Order mine(State st, Req r, String listid, String kind) {
        User u = r.user();
        Order o = listid == null ? null : st.orders.get(listid);
        if (o == null || (kind != null && !kind.equals(o.kind))
                || !(u.id.equals(o.userId) || (u.id.equals(o.toUserId) && !"1".equals(o.state)))) {
            throw fail(State.E_ORDER, "订单不存在");
        }
        return o;
    }

    static Xml page(State st, Req r, String container, Predicate<Order> kind, Function<Order, Map<String, Object>> row) {
        User u = r.user();
        List<Order> mine = new ArrayList<>();
        for (Order o : st.orders.values()) {
            boolean payer = u.id.equals(o.userId);
            boolean payee = u.id.equals(o.toUserId) && !"1".equals(o.state) && !"5".equals(o.state);
            if ((payer || payee) && kind.test(o)) {
                mine.add(o);
            }
        }
        Collections.reverse(mine);
        int limit = (int) Math.max(1, Math.min(100, r.p("limit") == null ? 10 : r.money("limit")));
        int page = (int) Math.max(1, r.p("page") == null ? 1 : r.money("page"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            rows.add(row.apply(mine.get(i)));
        }
        return Xml.ok().list(container, "row", rows).put("total_num", mine.size()).put("page", page);
    }

    /** A transfer row as the payer (total with fee) or the payee (the amount) sees it. */
    static Map<String, Object> transferRow(State st, User u, Order o) {
        boolean payee = u.id.equals(o.toUserId) && !u.id.equals(o.userId);
        return Xml.row("listid", o.id, "create_time", o.createTime, "trade_state", o.state, "lstate", "1",
                "total_money", payee ? o.amount : o.total(), "fee", payee ? 0 : o.fee,
                "payee_uin", o.toUserId == null ? "" : o.toUserId, "payer_uin", o.userId, "memo", o.memo,
                "trade_type", o.tradeType, "pay_time", o.payTime, "payer_name", o.payerName,
                "payee_name", o.payeeName);
    }

    static Map<String, Object> refundRow(Order o) {
        return Xml.row("refund_listid", o.id, "create_time", o.createTime, "refund_state", o.state,
                "refund_money", o.amount, "refund_fee", o.fee, "refund_id", o.refundOf, "product_memo", o.memo,
                "refund_time", o.payTime);
    }

    /** Past card payees (most recent first), only those of card bank_card when it is sent. */
    static Xml cardPayees(Req r) {
        String card = r.plain("bank_card");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : r.user().cardPayees) {
            if (card == null || card.replace(" ", "").equals(m.get("card"))) {
                Map<String, Object> row = Xml.row("serial_no", m.get("serial_no"), "bank_segment", m.get("bank_segment"),
                        "acc_name", m.get("acc_name"), "bank_card", State.encrypt((String) m.get("card"), r.session.dsk),
                        "bank_name", m.get("bank_name"), "area", m.get("area"), "city", m.get("city"),
                        "branch_bank", m.get("branch_bank"));
                rows.add(row);
            }
        }
        return Xml.ok().list("paytobank_list", "row", limit(rows, r));
    }

    static List<Map<String, Object>> limit(List<Map<String, Object>> rows, Req r) {
        int n = (int) (r.p("limit") == null ? 5 : r.money("limit"));
        return new ArrayList<>(rows.subList(0, Math.min(n, rows.size())));
    }

    static String str(String s) {
        return s == null ? "" : s;
    }
}
