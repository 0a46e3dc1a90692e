/*
 * Holds process-wide state in public static fields: session and device values that other code
 * fills in, and server endpoints fixed once when the class first loads. Class initialization runs
 * in source order. The environment constant and plain field initializers run first. The static
 * block then picks one environment's hosts, applies the optional tfb.server and tfb.push
 * system-property overrides, and derives page URLs from baseUrl. Only after that are cgiBase and
 * every CGI URL built. An exception anywhere in this sequence surfaces as
 * ExceptionInInitializerError and leaves the class unusable.
 */
package com.syralor.tfb.base;

import com.itrus.raapi.implement.ClientForAndroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members, so it acts as one shared registry that callers read and write directly.
 */
public class AppConfig {
    // 身份证号首段
    public static String idNumberHead;
    // 身份证号末段
    public static String idNumberTail;
    public static String accessToken;
    public static String desKey;
    // 设备ID
    public static String deviceId;
    // 设备名
    public static String deviceName;
    public static int osVersion;
    public static int screenWidth;
    public static int screenHeight;
    public static String deviceFinger;

    public static int versionCode;
    public static String termsText;

    // 分期资料步骤
    public static StringBuffer installmentSteps;

    public static boolean hasSafeQuestion;

    /**
     * Null until assigned elsewhere, while hasSafeQuestion defaults to false independently of it.
     */
    public static ArrayList<String> safeQuestions;

    public static String caRandom;
    // RA 客户端实例
    public static ClientForAndroid raClient;
    // 最近应答时间
    public static long lastResponseTime;
    // 服务器时间
    public static long serverTime;
    // 用户ID
    public static String userId;
    // 手机号
    public static String mobile;
    public static String mail;
    public static String realName;
    public static String maskedIdNumber;
    // 运行环境
    private static final ServerEnvironment environment = ServerEnvironment.PRODUCT;
    // 是否为调试模式
    public static boolean debugMode = false;
    // 是否为测试模式
    public static boolean testMode = false;
    // 分期资料是否只读
    public static boolean installmentInfoReadOnly = false;
    // 应用服务器地址
    private static String baseUrl;
    // push 域名
    public static String pushDomain;
    // push 服务器地址
    public static String pushAddress;
    // push 端口号
    public static int pushPort;
    // 信用 H5 地址
    public static String creditH5Url;
    // 网站地址
    public static String webUrl;
    // 协议地址
    public static String agreementUrl;
    // 购物贷服务器地址
    public static String shoppingLoanUrl = "http://m.payment.example";

    public static boolean realNamePromptShown;

    /**
     * Both are created in the static block, which is allowed because they have no initializer; the
     * references never change afterwards, but the list and map contents stay mutable.
     */
    public static final List<String> cookieList;
    public static final Map<String, String> headerMap;

    public static boolean loggedIn;
    // 是否已校验支付密码
    public static boolean pinVerified;
    // 是否已实名认证
    public static boolean realNameVerified;

    // 帮助地址
    public static String helpUrl;
    // 支付服务协议页面地址
    public static String paymentAgreementUrl;
    // 快捷付款服务协议页面地址
    public static String quickPaymentAgreementUrl;
    // 银行图片 base地址
    public static String bankImageBaseUrl;

    static {
        // Exactly one branch runs, chosen by the final environment constant, and each branch sets
        // all seven endpoint fields. A new ServerEnvironment value without a branch leaves them null,
        // so every derived URL would start with "null".
        if (ServerEnvironment.DEVELOP.equals(environment)) {
            baseUrl = "http://m.dev.paydemo.example";
            pushDomain = "push.dev.paydemo.example";
            pushAddress = "192.168.7.25";
            pushPort = 5222;
            creditH5Url = "http://h5.credit.test.paydemo.example";
            webUrl = "http://m.dev.paydemo.example";
            agreementUrl = "http://m.dev.paydemo.example/agreement";
        } else if (ServerEnvironment.TEST.equals(environment)) {
            baseUrl = "http://m.test.paydemo.example";
            pushDomain = "test.push.paydemo.example";
            pushAddress = "push.test.paydemo.example";
            pushPort = 19527;
            creditH5Url = "http://h5.credit.test.paydemo.example";
            webUrl = "http://m.test.paydemo.example";
            agreementUrl = "http://m.test.paydemo.example/agreement";
        } else if (ServerEnvironment.TEST_191.equals(environment)) {
            baseUrl = "http://m.test2.paydemo.example";
            pushDomain = "test.push.paydemo.example";
            pushAddress = "192.168.0.190";
            pushPort = 19527;
            creditH5Url = "http://h5.credit.test2.paydemo.example";
            webUrl = "http://m.test2.paydemo.example";
            agreementUrl = "http://m.test2.paydemo.example/agreement";
        } else if (ServerEnvironment.DETECTION.equals(environment)) {
            baseUrl = "https://m.paydemo.example";
            pushDomain = "inner.push0.paydemo.example";
            pushAddress = "203.0.113.115";
            pushPort = 19527;
            creditH5Url = "https://h5.credit.paydemo.example";
            webUrl = "https://m.paydemo.example";
            agreementUrl = "https://m.paydemo.example/agreement";
        } else if (ServerEnvironment.PRODUCT.equals(environment)) {
            baseUrl = "https://m.paydemo.example";
            pushDomain = "inner.push0.paydemo.example";
            pushAddress = "inner.push0.paydemo.example";
            pushPort = 19527;
            creditH5Url = "https://h5.credit.paydemo.example";
            webUrl = "https://m.paydemo.example";
            agreementUrl = "https://m.paydemo.example/agreement";
        }
        // 本机服务：tfb.server=http://HOST:PORT 替换服务器、网页与协议地址，tfb.push=HOST:PORT 替换推送地址
        String server = System.getProperty("tfb.server");
        // With tfb.server set to a value S, baseUrl, webUrl, creditH5Url and shoppingLoanUrl all
        // become S, and agreementUrl becomes S + "/agreement". The page and CGI URLs are built
        // later from baseUrl, so they follow, e.g. helpUrl becomes S + "/help.shtml". S is used as
        // given, so a trailing slash yields a double slash. pushDomain and the push fields are
        // untouched.
        if (server != null) {
            baseUrl = webUrl = creditH5Url = shoppingLoanUrl = server;
            agreementUrl = server + "/agreement";
        }
        String push = System.getProperty("tfb.push");
        if (push != null) {
            // Splits at the last colon, so "h:5222" gives address "h" and port 5222, and with
            // several colons everything before the last one is the address. Without a colon,
            // lastIndexOf returns -1 and substring throws; a non-numeric port makes parseInt
            // throw. Either one fails class initialization. pushDomain keeps its branch value.
            pushAddress = push.substring(0, push.lastIndexOf(':'));
            pushPort = Integer.parseInt(push.substring(push.lastIndexOf(':') + 1));
        }
        // These repeat the default false and run only once, at class load; they reset nothing
        // later.
        realNamePromptShown = false;
        cookieList = new ArrayList<>();
        headerMap = new HashMap<>();
        loggedIn = false;
        pinVerified = false;
        realNameVerified = false;

        // Built after both overrides so they use the final baseUrl; with an environment branch
        // missing, baseUrl is null and these start with "null".
        helpUrl = baseUrl + "/help.shtml";
        paymentAgreementUrl = baseUrl + "/gc_payment_agreement.shtml";
        quickPaymentAgreementUrl = baseUrl + "/quick_payment_agreement.shtml";
        bankImageBaseUrl = baseUrl + "/img/bank/";
    }

    /**
     * Must stay below the static block: initializers run in textual order, and placed above it
     * this would read a null baseUrl and become "null/cgi-bin/v2.0/". Every URL below is
     * concatenated once here, so reassigning cgiBase later does not change any of them.
     */
    public static String cgiBase = baseUrl + "/cgi-bin/v2.0/";
    /**
     * Final, as is every URL from billDetailQueryUrl on, so it cannot be repointed at runtime; the
     * non-final ones in between can be reassigned one by one.
     */
    public static final String caRandomUrl = cgiBase + "b2c_ca_random.cgi";
    public static String userLoginUrl = cgiBase + "mb2c_user_login.cgi";
    public static String realNameCheckUrl = cgiBase + "mb2c_realname_check.cgi";
    public static String userInfoUrl = cgiBase + "mb2c_qry_user_info.cgi";
    public static String accountInfoUrl = cgiBase + "mb2c_qry_account_info.cgi";
    public static String checkPayPasswordUrl = cgiBase + "mb2c_check_pay_pwd.cgi";
    public static String userQuotaUrl = cgiBase + "mb2c_qry_user_quota.cgi";
    public static String createChargeOrderUrl = cgiBase + "mb2c_create_charge_order.cgi";
    public static String sendSmsCodeUrl = cgiBase + "mb2c_send_sms_code.cgi";
    public static String smsCodeCheckUrl = cgiBase + "mb2c_smscode_check.cgi";
    public static String userPreRegisterUrl = cgiBase + "mb2c_user_pre_register.cgi";
    public static String userRegisterUrl = cgiBase + "mb2c_user_register.cgi";
    public static String queryBindCardUrl = cgiBase + "mb2c_qry_bind_card.cgi";
    public static String cardBinInfoUrl = cgiBase + "mb2c_qry_cardbin_info.cgi";
    public static String credIdCheckUrl = cgiBase + "mb2c_creid_check.cgi";
    public static String resetLoginPasswordUrl = cgiBase + "mb2c_reset_login_pwd.cgi";
    public static String resetPayPasswordUrl = cgiBase + "mb2c_reset_pay_pwd.cgi";
    public static String qpayBindRequestUrl = cgiBase + "mb2c_qpay_bind_req.cgi";
    public static String qpayBindConfirmUrl = cgiBase + "mb2c_qpay_bind_confirm.cgi";
    public static String bindDrawCardUrl = cgiBase + "mb2c_bind_draw_card.cgi";
    public static String qpayRequestUrl = cgiBase + "mb2c_qpay_req.cgi";
    public static String qpayConfirmUrl = cgiBase + "mb2c_qpay_confirm.cgi";
    public static String qpaySmsRepeatUrl = cgiBase + "mb2c_qpay_sms_repeat_req.cgi";
    public static String exitSystemUrl = cgiBase + "mb2c_exit_system.cgi";
    public static String modifyLoginPasswordUrl = cgiBase + "mb2c_modify_login_pwd.cgi";
    public static String modifyPayPasswordUrl = cgiBase + "mb2c_modify_pay_pwd.cgi";
    public static String transferApplyUrl = cgiBase + "mb2c_transfer_apply.cgi";
    public static String transferConfirmUrl = cgiBase + "mb2c_transfer_confirm.cgi";
    public static String queryServiceFeeUrl = cgiBase + "mb2c_qry_service_fee.cgi";
    public static String withdrawApplyUrl = cgiBase + "mb2c_withdraw_apply.cgi";
    public static String withdrawConfirmUrl = cgiBase + "mb2c_withdraw_confirm.cgi";
    public static String tradeListUrl = cgiBase + "mb2c_qry_trade_list.cgi";
    public static String paymentListUrl = cgiBase + "mb2c_qry_payment_list.cgi";
    public static String transferListUrl = cgiBase + "mb2c_qry_transfer_list.cgi";
    public static String withdrawListUrl = cgiBase + "mb2c_qry_withdraw_list.cgi";
    public static String refundListUrl = cgiBase + "mb2c_qry_refund_list.cgi";
    public static String chargeListUrl = cgiBase + "mb2c_qry_charge_list.cgi";
    public static String chargeDetailUrl = cgiBase + "mb2c_qry_charge_detail.cgi";
    public static String withdrawDetailUrl = cgiBase + "mb2c_qry_withdraw_detail.cgi";
    public static String transferDetailUrl = cgiBase + "mb2c_qry_transfer_detail.cgi";
    public static String payDetailUrl = cgiBase + "mb2c_qry_pay_detail.cgi";
    public static String refundDetailUrl = cgiBase + "mb2c_qry_refund_detail.cgi";
    public static String deleteBindCardUrl = cgiBase + "mb2c_delete_bind_card.cgi";
    public static String orderDeleteUrl = cgiBase + "mb2c_order_delete.cgi";
    public static String appUpdateCheckUrl = cgiBase + "mb2c_app_update_check.cgi";
    public static String balanceConfirmPayUrl = cgiBase + "mb2c_balance_confirm_pay.cgi";
    public static String orderCancelUrl = cgiBase + "mb2c_order_cancel.cgi";
    public static String effectiveTimeUrl = cgiBase + "mb2c_qry_effective_time.cgi";
    public static String bankListUrl = cgiBase + "mb2c_qry_bank_lists.cgi";
    public static String payToBankApplyUrl = cgiBase + "mb2c_pay_to_bank_apply.cgi";
    public static String payToBankConfirmUrl = cgiBase + "mb2c_pay_to_bank_confirm.cgi";
    public static String historyCardUrl = cgiBase + "mb2c_qry_history_card.cgi";
    public static String transferHistoryUrl = cgiBase + "mb2c_qry_transfer_history.cgi";
    public static String payToBankHistoryUrl = cgiBase + "mb2c_qry_paytobank_history.cgi";
    public static String payToBankOrderCancelUrl = cgiBase + "mb2c_paytobank_order_cancel.cgi";
    public static String payToBankOrderDeleteUrl = cgiBase + "mb2c_paytobank_order_delete.cgi";
    public static String qrCodeApplyUrl = cgiBase + "mb2c_QRCode_apply.cgi";
    public static String qrCodeQueryUrl = cgiBase + "mb2c_QRCode_query.cgi";
    public static String adImageUrl = cgiBase + "mb2c_qry_ad_image.cgi";
    public static String qrCodePassiveScanApplyUrl = cgiBase + "mb2c_QRCode_passive_scaned_apply.cgi";
    public static String userCreditApplyUrl = cgiBase + "mb2c_user_credit_apply.cgi";
    public static String repayQueryUrl = cgiBase + "mb2c_repay_query.cgi";
    /**
     * From here to the end every endpoint is final; a new endpoint only needs a new line anywhere
     * below cgiBase.
     */
    public static final String billDetailQueryUrl = cgiBase + "mb2c_bill_detail_query.cgi";
    public static final String checkMobileInfoUrl = cgiBase + "mb2c_check_mobile_info.cgi";
    public static final String createMobileTopupOrderUrl = cgiBase + "mb2c_create_mobile_topup_order.cgi";
    public static final String mobileTopupSubmitUrl = cgiBase + "mb2c_mobile_topup_submit.cgi";
    public static final String chargeCardQueryUrl = cgiBase + "mb2c_charge_card_query.cgi";
    public static final String chargeCardPnrPayUrl = cgiBase + "mb2c_charge_card_pnrpay.cgi";
    public static final String safeQuestionQueryUrl = cgiBase + "mb2c_safe_question_query.cgi";
    public static final String safeQuestionVerifyUrl = cgiBase + "mb2c_safe_question_verify.cgi";
    public static final String cardNoCheckUrl = cgiBase + "mb2c_cardno_check.cgi";
    public static final String itrusUserApiUrl = cgiBase + "itrus_user_api.cgi";
    public static final String queryCertUrl = cgiBase + "mb2c_qry_cert_cgi.cgi";
    public static final String qpayExtraInfoQueryUrl = cgiBase + "mb2c_qpay_extra_info_query.cgi";
    public static final String crashInfoSubmitUrl = cgiBase + "mb2c_crash_info_submit.cgi";
    public static final String lyUserStateQueryUrl = cgiBase + "mb2c_ly_userstate_qry.cgi";
    public static final String lyBaseInfoQueryUrl = cgiBase + "mb2c_ly_baseinfo_qry.cgi";
    public static final String lyBaseInfoSubmitUrl = cgiBase + "mb2c_ly_baseinfo_submit.cgi";
    public static final String lyBankInfoQueryUrl = cgiBase + "mb2c_ly_bankinfo_qry.cgi";
    public static final String lyBankInfoSubmitUrl = cgiBase + "mb2c_ly_bankinfo_submit.cgi";
    public static final String lyContactInfoQueryUrl = cgiBase + "mb2c_ly_contactinfo_qry.cgi";
    public static final String lyContactInfoSubmitUrl = cgiBase + "mb2c_ly_contactinfo_submit.cgi";
    public static final String lyJobInfoQueryUrl = cgiBase + "mb2c_ly_jobinfo_qry.cgi";
    public static final String lyJobInfoSubmitUrl = cgiBase + "mb2c_ly_jobinfo_submit.cgi";
    public static final String lyOrderListQueryUrl = cgiBase + "mb2c_ly_order_list_qry.cgi";
    public static final String lyOrderDetailQueryUrl = cgiBase + "mb2c_ly_order_detail_qry.cgi";
    public static final String lySmsRequestUrl = cgiBase + "mb2c_ly_sms_req.cgi";
    public static final String lyOrderVerifyUrl = cgiBase + "mb2c_ly_order_verify.cgi";
    public static final String lyFileUploadUrl = cgiBase + "mb2c_ly_file_upload.cgi";
    public static final String lyInstalmentApplyUrl = cgiBase + "mb2c_ly_instalment_apply.cgi";
    /**
     * Last derived endpoint; like the rest it is fixed at class load from whichever base the
     * environment or the tfb.server property supplied.
     */
    public static final String provCityAreaQueryUrl = cgiBase + "mb2c_prov_city_area_query.cgi";

}
