// Stand-in for the app's payment server (test code): login, registration, passwords, SMS, user info.
package backend;

import static backend.State.fail;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.State.Session;
import backend.State.Sms;
import backend.State.Token;
import backend.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {

    private AccountApi() {
    }

    static void register(Map<String, Handler> h, State st) {

        // PassGuard cipher key / COOKIE_key for this device.
        h.put("b2c_ca_random", r -> Xml.ok().put("key", st.hex(8)));

        // often_flag 1: password login (login_pwd = MD5 hex; a raw password is accepted too), which
        // also records often_key as this user's device; often_flag 2: no password, often_key must match.
        h.put("mb2c_user_login", r -> {
            User u = st.user(r.need("userid"));
            if (u == null) {
                throw fail(State.E_NO_USER, "用户不存在");
            }
            if ("2".equals(r.p("often_flag"))) {
                if (u.oftenKey == null || !u.oftenKey.equals(r.p("often_key"))) {
                    throw fail(State.E_DEVICE, "该账号已在其他设备登录，请输入密码登录");
                }
            } else {
                String pwd = r.p("login_pwd");
                if (pwd == null || !(pwd.equalsIgnoreCase(u.loginPwd) || State.md5(pwd).equals(u.loginPwd))) {
                    throw fail(State.E_LOGIN_PWD, "登录密码错误");
                }
                if (r.p("often_key") != null) {
                    u.oftenKey = r.p("often_key");
                }
            }
            Session s = st.newSession(u);
            if (u.pushPwd == null) {
                u.pushPwd = st.randomText(12);
            }
            st.registerPush(u);
            return session(Xml.ok(), u, s).list("function_permissions", "row", permissions(u))
                    .put("verify", u.verified ? "2" : "1")
                    .put("push_pwd", State.encrypt(u.pushPwd, s.dsk));
        });

        h.put("mb2c_exit_system", r -> {
            st.sessions.remove(r.session.sid);
            return Xml.ok();
        });

        h.put("mb2c_qry_effective_time", r -> Xml.ok().put("duration", st.sessionTtlMillis / 1000));

        h.put("mb2c_qry_user_info", r -> {
            User u = r.user();
            Xml x = Xml.ok().list("function_permissions", "row", permissions(u))
                    .put("userid", u.id).put("mobile", u.mobile).put("mail", u.mail).put("create_time", u.createTime);
            if (u.verified) {
                x.put("truename", u.trueName).put("creid_head", u.idNo.substring(0, 6))
                        .put("creid_tail", u.idNo.substring(u.idNo.length() - 4));
            }
            return x.put("verify", u.verified ? "2" : "1");
        });

        h.put("mb2c_qry_account_info", r -> {
            User u = r.user();
            return Xml.ok().put("balance", u.balance).put("drawamt", u.drawable).put("refundamt", u.refundable);
        });

        // Find-password step 1: the user named by userid, with masked id and name.
        h.put("mb2c_realname_check", r -> {
            User u = named(st, r);
            Xml x = Xml.ok().put("verify_flag", u.verified ? "2" : "1");
            if (u.verified) {
                x.put("cre_id", u.idNo.substring(0, 6) + "********" + u.idNo.substring(u.idNo.length() - 4))
                        .put("truename", "*" + u.trueName.substring(u.trueName.length() - 1));
            }
            return x;
        });

        // sms_type 1 register (to mobile, or userid), 2/3 find login/pay password (to the user's
        // mobile), 4 bind a withdraw card (to the logged-in user's mobile).
        h.put("mb2c_send_sms_code", r -> {
            String type = r.need("sms_type");
            Sms s;
            if ("1".equals(type)) {
                String mobile = r.p("mobile") != null ? r.p("mobile") : r.need("userid");
                if (!mobile.matches("1\\d{10}")) {
                    throw fail(State.E_PARAM, "手机号格式错误");
                }
                s = st.sendSms(mobile, "register", mobile);
            } else {
                User u = "4".equals(type) ? r.user() : named(st, r);
                s = st.sendSms(u.mobile, "2".equals(type) ? "find_login_pwd" : "3".equals(type) ? "find_pay_pwd"
                        : "bind_draw_card", u.id);
            }
            return Xml.ok().put("serial_no", s.id).put("mobile", State.maskMobile(s.mobile)).put("userid", s.userId);
        });

        // Find password: checks the code of serial_no, hands out the token for the next steps.
        h.put("mb2c_smscode_check", r -> {
            User u = named(st, r);
            Sms s = st.sms.get(r.p("serial_no"));
            if (s != null && !u.id.equals(s.userId)) {
                throw fail(State.E_SMS_EXPIRED, "验证码已失效，请重新获取");
            }
            st.checkSms(r.p("serial_no"), r.p("verify_code"));
            Token t = st.issueToken(u.id, "reset");
            return Xml.ok().put("serial_no", t.serial).put("verify_token", t.token);
        });

        h.put("mb2c_user_pre_register", r -> {
            String mobile = r.need("userid");
            if (st.user(mobile) != null) {
                throw fail(State.E_USER_EXISTS, "该手机号已注册");
            }
            Sms s = st.sms.get(r.p("serial_no"));
            if (s != null && !mobile.equals(s.mobile)) {
                throw fail(State.E_SMS_EXPIRED, "验证码已失效，请重新获取");
            }
            st.checkSms(r.p("serial_no"), r.p("verify_code"));
            Token t = st.issueToken(mobile, "register");
            return Xml.ok().put("serial_no", t.serial).put("verify_token", t.token);
        });

        // The new user's id is its mobile; login/pay passwords are stored as sent (MD5 hex).
        h.put("mb2c_user_register", r -> {
            String mobile = r.need("userid");
            if (st.user(mobile) != null) {
                throw fail(State.E_USER_EXISTS, "该手机号已注册");
            }
            String login = r.need("login_pwd");
            String pay = r.need("pay_pwd");
            st.takeToken(r.p("verify_token"), r.p("serial_no"), mobile, "register");
            User u = new User(mobile);
            u.mobile = mobile;
            u.loginPwd = login.toLowerCase();
            u.payPwd = pay.toLowerCase();
            u.oftenKey = r.p("often_key");
            st.users.put(u.id, u);
            System.out.println("[backend] registered user " + u.id);
            return session(Xml.ok(), u, st.newSession(u)).put("verify", "1");
        });

        // check_type 1/2 (find login/pay password) or the logged-in check: id number and name must match.
        h.put("mb2c_creid_check", r -> {
            User u = r.session != null ? r.user() : named(st, r);
            String id = r.need("cre_id");
            if (!u.verified || !id.equalsIgnoreCase(u.idNo)
                    || (r.p("truename") != null && !r.p("truename").equals(u.trueName))) {
                throw fail(State.E_NAME, "身份信息不符");
            }
            return Xml.ok();
        });

        h.put("mb2c_reset_login_pwd", r -> reset(st, r, "login_pwd"));
        h.put("mb2c_reset_pay_pwd", r -> reset(st, r, "pay_pwd"));
        h.put("mb2c_modify_login_pwd", r -> modify(r, "login_pwd"));
        h.put("mb2c_modify_pay_pwd", r -> modify(r, "pay_pwd"));

        // oper_type 1 before binding a quick card, 2 a withdraw card, 0 before deleting a card.
        h.put("mb2c_check_pay_pwd", r -> {
            User u = r.user();
            State.checkPayPwd(u, r.p("pay_pwd"));
            Token t = st.issueToken(u.id, "paypwd" + (r.p("oper_type") == null ? "0" : r.p("oper_type")));
            return Xml.ok().put("serial_no", t.serial).put("verify_token", t.token);
        });

        h.put("mb2c_safe_question_query", r -> {
            User u = r.session != null ? r.user() : named(st, r);
            Xml x = Xml.ok();
            int n = 0;
            for (int i = 0; i < 3; i++) {
                if (u.questions[i] != null) {
                    x.put("question" + (++n), u.questions[i]);
                }
            }
            return x.put("is_safe_question", n == 0 ? "0" : "1");
        });

        h.put("mb2c_safe_question_verify", r -> {
            User u = r.session != null ? r.user() : named(st, r);
            int n = 0;
            for (int i = 0; i < 3; i++) {
                if (u.questions[i] != null) {
                    n++;
                    if (!u.answers[i].trim().equals(r.p("answer" + n) == null ? "" : r.p("answer" + n).trim())) {
                        throw fail(State.E_NAME, "安全问题答案错误");
                    }
                }
            }
            if (n == 0) {
                throw fail(State.E_PARAM, "未设置安全问题");
            }
            Token t = st.issueToken(u.id, "reset");
            return Xml.ok().put("serial_no", t.serial).put("verify_token", t.token);
        });

        // Proves the user holds the bound card bind_serialno (bank_card = its full number, plain).
        h.put("mb2c_cardno_check", r -> {
            User u = r.session != null ? r.user() : named(st, r);
            State.Card c = st.card(u, r.p("bind_serialno"));
            String no = r.p("bank_card");
            if (c == null || no == null || !no.replace(" ", "").equals(c.cardNo)) {
                throw fail(State.E_CARD, "银行卡号不符");
            }
            Token t = st.issueToken(u.id, "reset");
            return Xml.ok().put("serial_no", t.serial).put("verify_token", t.token);
        });

        // The cgis whose requests carry a pay password (the app needs a non-empty list to log in).
        h.put("mb2c_qry_cert_cgi", r -> Xml.ok().put("cert_cgi", String.join("|",
                "mb2c_check_pay_pwd", "mb2c_qpay_req", "mb2c_qpay_confirm", "mb2c_balance_confirm_pay",
                "mb2c_transfer_confirm", "mb2c_withdraw_confirm", "mb2c_pay_to_bank_confirm",
                "mb2c_user_credit_apply", "mb2c_modify_pay_pwd", "mb2c_reset_pay_pwd")));

        // app_ver sent vs latestVersion/minVersion of the state.
        h.put("mb2c_app_update_check", r -> {
            String mine = r.p("app_ver") == null ? "" : r.p("app_ver");
            boolean newer = compareVersion(st.latestVersion, mine) > 0;
            Xml x = Xml.ok().put("cmp_result", newer ? "1" : "0");
            if (newer) {
                x.put("update_flag", compareVersion(st.minVersion, mine) > 0 ? "1" : "2")
                        .put("app_ver", st.latestVersion)
                        .put("download_url", r.host + "/download/" + st.latestVersion + ".apk")
                        .put("app_size", String.format("%.1f", Pages.apk(st.latestVersion).length / 1024.0));
            }
            return x;
        });

        // Ads under image_domain (this server's /img/ad); "_park" ones only shown with permission 4.
        h.put("mb2c_qry_ad_image", r -> {
            List<String> names = new ArrayList<>(Pages.AD_NAMES);
            return Xml.ok().textList("image_list", names).put("image_cnt", names.size())
                    .put("image_domain", r.host + "/img/ad");
        });
    }

    /** The user named by the userid sent (public endpoints), refused when there is none. */
    static User named(State st, Req r) {
        User u = st.user(r.p("userid"));
        if (u == null) {
            u = r.user;
        }
        if (u == null) {
            throw fail(State.E_NO_USER, "该用户未注册");
        }
        return u;
    }

    static Xml session(Xml x, User u, Session s) {
        return x.put("userid", u.id).put("sid", s.sid).put("dsk", s.dsk);
    }

    /** Type "1" follows real-name verification, "4"/"5" the user's permissions ("2" = granted). */
    static List<Map<String, Object>> permissions(User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(Xml.row("type", "1", "flag", u.verified ? "2" : "1"));
        for (Map.Entry<String, String> e : u.permissions.entrySet()) {
            rows.add(Xml.row("type", e.getKey(), "flag", e.getValue()));
        }
        return rows;
    }

    /** Reset after a find-password check: token of that user; new value twice the same. */
    static Xml reset(State st, Req r, String field) {
        User u = r.session != null ? r.user() : named(st, r);
        String pwd = r.need(field);
        if (!pwd.equals(r.p("confirm_" + field))) {
            throw fail(State.E_PARAM, "两次输入的密码不一致");
        }
        st.takeToken(r.p("verify_token"), r.p("serial_no"), u.id, "reset");
        if ("login_pwd".equals(field)) {
            u.loginPwd = pwd.toLowerCase();
        } else {
            u.payPwd = pwd.toLowerCase();
        }
        return Xml.ok();
    }

    static Xml modify(Req r, String field) {
        User u = r.user();
        String old = r.p("old_" + field);
        String now = r.need(field);
        boolean login = "login_pwd".equals(field);
        if (old == null || !old.equalsIgnoreCase(login ? u.loginPwd : u.payPwd)) {
            throw fail(login ? State.E_LOGIN_PWD : State.E_PAY_PWD, login ? "原登录密码错误" : "原支付密码错误");
        }
        if (!now.equals(r.p("confirm_" + field))) {
            throw fail(State.E_PARAM, "两次输入的密码不一致");
        }
        if (login) {
            u.loginPwd = now.toLowerCase();
        } else {
            u.payPwd = now.toLowerCase();
        }
        return Xml.ok();
    }

    /** "tfb_1.7.0" vs "tfb_1.10.0": numeric parts compared in order. */
    static int compareVersion(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
