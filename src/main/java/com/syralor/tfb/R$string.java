package com.syralor.tfb;

/**
 * Each constant is an Android resource ID in the form 0xPPTTEEEE: an 8-bit package id, an 8-bit
 * type id and a 16-bit entry index. For example, 2131165184 is 0x7F070000, which is package 0x7F,
 * type 0x07 and entry 0. Every field here shares the 0x7F07 prefix, so they all name entries of
 * one resource type. A value must match a string entry in the app's compiled resource table. If it
 * matches none, Resources.getString throws Resources.NotFoundException. If it matches a different
 * entry, the wrong text is shown with no error.
 */
public final class R$string {
    /**
     * Entry indices do not follow field order inside the abc_ group. This field is entry 0, but
     * the next one is entry 13. The abc_ names use entries 0 through 16, with 13 to 16 scattered
     * among them. An ID therefore cannot be worked out from a field's position in this group.
     */
    public static final int abc_action_bar_home_description = 2131165184;
    /**
     * Entry 13 (0x7F07000D) sits between entries 0 and 1 in declaration order. Any new abc_ field
     * needs its own index checked against the resource table rather than its neighbours.
     */
    public static final int abc_action_bar_home_description_format = 2131165197;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165198;
    public static final int abc_action_bar_up_description = 2131165185;
    public static final int abc_action_menu_overflow_description = 2131165186;
    public static final int abc_action_mode_done = 2131165187;
    public static final int abc_activity_chooser_view_see_all = 2131165188;
    public static final int abc_activitychooserview_choose_application = 2131165189;
    /**
     * Entry 15 (0x7F07000F), declared between entries 5 and 6.
     */
    public static final int abc_search_hint = 2131165199;
    public static final int abc_searchview_description_clear = 2131165190;
    public static final int abc_searchview_description_query = 2131165191;
    public static final int abc_searchview_description_search = 2131165192;
    public static final int abc_searchview_description_submit = 2131165193;
    public static final int abc_searchview_description_voice = 2131165194;
    public static final int abc_shareactionprovider_share_with = 2131165195;
    public static final int abc_shareactionprovider_share_with_application = 2131165196;
    /**
     * Entry 16 (0x7F070010), the highest index in the abc_ group. The first non-abc_ field follows
     * it directly.
     */
    public static final int abc_toolbar_collapse_description = 2131165200;
    /**
     * Entry 17 (0x7F070011). From here to the end of the class, each field's value is exactly one
     * more than the field above it, in alphabetical order. Inserting a field in the middle with a
     * fresh number would break that run. Renumbering the fields below it would change IDs already
     * copied into compiled callers.
     */
    public static final int about = 2131165201;
    public static final int aboutInfo = 2131165202;
    public static final int account = 2131165203;
    public static final int accountBalance = 2131165204;
    public static final int accountBalance1 = 2131165205;
    public static final int accountExist = 2131165206;
    public static final int accountName = 2131165207;
    public static final int addBankCard = 2131165208;
    public static final int addCard = 2131165209;
    public static final int addSuccess = 2131165210;
    public static final int agree = 2131165211;
    public static final int agreementToNext = 2131165212;
    public static final int alert = 2131165213;
    public static final int app_name = 2131165214;
    public static final int authenticateIdCardInfo = 2131165215;
    public static final int authenticate_des = 2131165216;
    public static final int back = 2131165217;
    public static final int back2mainActivity = 2131165218;
    public static final int balanceInsufficient = 2131165219;
    public static final int bank = 2131165220;
    public static final int bankArea = 2131165221;
    public static final int bankCard = 2131165222;
    public static final int bankError = 2131165223;
    public static final int bankcard = 2131165224;
    public static final int bindCardInfo = 2131165225;
    public static final int bindCardPrompt = 2131165226;
    public static final int bindDrawCard = 2131165227;
    public static final int bindFastCard = 2131165228;
    public static final int bindMobile = 2131165229;
    public static final int bottom_hint = 2131165230;
    public static final int branchBankCanNotBeEmpty = 2131165231;
    public static final int branchBankName = 2131165232;
    public static final int branchBank_error = 2131165233;
    public static final int button_ok = 2131165234;
    public static final int canNotConnectServer = 2131165235;
    public static final int canNotTransferToYourself = 2131165236;
    public static final int cancel = 2131165237;
    public static final int cannotTransferToCreditCard = 2131165238;
    public static final int cardNum = 2131165239;
    public static final int cardNumMustGreaterThanFifteen = 2131165240;
    public static final int cardType = 2131165241;
    public static final int cardUserName = 2131165242;
    public static final int changeAccount = 2131165243;
    public static final int changeCard = 2131165244;
    public static final int changePayType = 2131165245;
    public static final int changeRegisterMobile = 2131165246;
    public static final int changeUser = 2131165247;
    public static final int charge = 2131165248;
    public static final int chargeDescription = 2131165249;
    public static final int chargeMoney = 2131165250;
    public static final int chargeSuccess = 2131165251;
    public static final int chargeWay = 2131165252;
    public static final int checkInstallment = 2131165253;
    public static final int checkPayeeName = 2131165254;
    public static final int checkUpdate = 2131165255;
    public static final int chooseArea = 2131165256;
    public static final int chooseBank = 2131165257;
    public static final int chooseBankCard = 2131165258;
    public static final int chooseCardType = 2131165259;
    public static final int chooseDrawCard = 2131165260;
    public static final int choosePayType = 2131165261;
    public static final int city = 2131165262;
    public static final int classify = 2131165263;
    public static final int closeOrder = 2131165264;
    public static final int commit = 2131165265;
    public static final int complete = 2131165266;
    public static final int confirm = 2131165267;
    public static final int confirmInfo = 2131165268;
    public static final int contractID = 2131165269;
    public static final int crashMsg = 2131165270;
    public static final int create = 2131165271;
    public static final int createTime = 2131165272;
    public static final int credit = 2131165273;
    public static final int creditCard = 2131165274;
    public static final int creditCardCanNotBeDrawCard = 2131165275;
    public static final int creditCardCanNotCharge = 2131165276;
    public static final int customerService = 2131165277;
    public static final int customerServiceInfo = 2131165278;
    public static final int deal = 2131165279;
    public static final int delete = 2131165280;
    public static final int deleteCardMsg = 2131165281;
    public static final int deleteCardSuccess = 2131165282;
    public static final int downloadFail = 2131165283;
    public static final int downloading = 2131165284;
    public static final int drawCard = 2131165285;
    public static final int drawMoney = 2131165286;
    public static final int drawSuccessMsg = 2131165287;
    public static final int drawingMoney = 2131165288;
    public static final int eatRecharge = 2131165289;
    public static final int enter = 2131165290;
    public static final int errorMsg = 2131165291;
    public static final int exceedSingleLimit = 2131165292;
    public static final int exit = 2131165293;
    public static final int fastCardIsError = 2131165294;
    public static final int fastPay = 2131165295;
    public static final int fee = 2131165296;
    public static final int findPwdInfo = 2131165297;
    public static final int forAccount = 2131165298;
    public static final int forgetPwd = 2131165299;
    public static final int forget_gesture_code = 2131165300;
    public static final int foundNewVersion = 2131165301;
    public static final int gatheringCode = 2131165302;
    public static final int gesture_forget = 2131165303;
    public static final int gesture_forget_relogin = 2131165304;
    public static final int gesture_input_loginPwd = 2131165305;
    public static final int gesture_input_pwd = 2131165306;
    public static final int gesture_verify = 2131165307;
    public static final int gesture_wrong_relogin = 2131165308;
    public static final int getLimitInfoFailed = 2131165309;
    public static final int goInstallmentTips = 2131165310;
    /**
     * This name is declared with the string resources (type 0x07), so its value is stored and read
     * as text.
     */
    public static final int google_play_services_version = 2131165311;
    public static final int gotoVerify = 2131165312;
    public static final int help = 2131165313;
    public static final int historyPayee = 2131165314;
    public static final int homePage = 2131165315;
    public static final int idCard = 2131165316;
    public static final int idCard2 = 2131165317;
    public static final int idCardCanNotBeEmpty = 2131165318;
    public static final int idCardIsEmpty = 2131165319;
    public static final int idCardIsError = 2131165320;
    public static final int idcard = 2131165321;
    public static final int inputAgain = 2131165322;
    public static final int inputBindMobile = 2131165323;
    public static final int inputCardNumIsEmpty = 2131165324;
    public static final int inputIdCard = 2131165325;
    public static final int inputIsNotConsistent = 2131165326;
    public static final int inputMobile = 2131165327;
    public static final int inputMobileNum = 2131165328;
    public static final int inputMoney = 2131165329;
    public static final int inputMoneyError = 2131165330;
    public static final int inputMoneyMustGreaterThanZero = 2131165331;
    public static final int inputOther = 2131165332;
    public static final int inputPwd = 2131165333;
    public static final int inputTrueName = 2131165334;
    public static final int install = 2131165335;
    public static final int installCertFail = 2131165336;
    public static final int installCertIng = 2131165337;
    public static final int installCertSuccess = 2131165338;
    public static final int installment = 2131165339;
    public static final int installment_button_text_bill = 2131165340;
    public static final int installment_button_text_install = 2131165341;
    public static final int installment_button_text_open = 2131165342;
    public static final int installment_declaration = 2131165343;
    public static final int installment_time = 2131165344;
    public static final int lastNumber = 2131165345;
    public static final int latestVersion = 2131165346;
    /**
     * Entry 163 (0x7F0700A3); it pairs with rightParenthese below. The two are separate IDs with
     * no link between their values.
     */
    public static final int leftParenthese = 2131165347;
    public static final int limit = 2131165348;
    public static final int loadFail = 2131165349;
    public static final int loadMore = 2131165350;
    public static final int login = 2131165351;
    public static final int loginNow = 2131165352;
    public static final int loginOut = 2131165353;
    public static final int loginPwd = 2131165354;
    public static final int loginUseless = 2131165355;
    public static final int maxLength20 = 2131165356;
    public static final int memo = 2131165357;
    public static final int memo2 = 2131165358;
    public static final int messCardRecharge = 2131165359;
    public static final int mobileCanNotBeEmpty = 2131165360;
    public static final int mobileConfirmMessage = 2131165361;
    public static final int mobileIsError = 2131165362;
    public static final int mobileNum = 2131165363;
    public static final int mobileRecharge = 2131165364;
    public static final int mobileRechargeFullPrice = 2131165365;
    public static final int mobileRechargeRealPrice = 2131165366;
    public static final int mobileRechargeStatus_fail = 2131165367;
    public static final int mobileRechargeStatus_ing = 2131165368;
    public static final int mobileRechargeStatus_new = 2131165369;
    public static final int mobileRechargeStatus_portion = 2131165370;
    public static final int mobileRechargeStatus_success = 2131165371;
    public static final int modifyLoginPwd = 2131165372;
    public static final int modifyPayPwd = 2131165373;
    public static final int modifyPwd = 2131165374;
    public static final int modifyPwdSuccess = 2131165375;
    public static final int modify_pwd_wrong_password = 2131165376;
    public static final int money = 2131165377;
    public static final int money2 = 2131165378;
    public static final int moneyUnit = 2131165379;
    public static final int month = 2131165380;
    public static final int more = 2131165381;
    public static final int msg_camera_framework_bug = 2131165382;
    public static final int myDrawCards = 2131165383;
    public static final int myOrderList = 2131165384;
    public static final int name = 2131165385;
    public static final int nameCanNotBeEmpty = 2131165386;
    public static final int nameIsEmpty = 2131165387;
    public static final int nameIsError = 2131165388;
    public static final int newPwd = 2131165389;
    public static final int nextStep = 2131165390;
    public static final int nextTime = 2131165391;
    public static final int no = 2131165392;
    public static final int noAccessToReadContact = 2131165393;
    public static final int noBindCardsMsg = 2131165394;
    public static final int noCertMsg = 2131165395;
    public static final int noCertTitle = 2131165396;
    public static final int noDrawCard = 2131165397;
    public static final int noMore = 2131165398;
    public static final int noRouteway = 2131165399;
    public static final int no_gesture_tips = 2131165400;
    public static final int no_secure_question_tips = 2131165401;
    public static final int notVerifiedMsg = 2131165402;
    public static final int notVerify = 2131165403;
    public static final int nullMobileNum = 2131165404;
    public static final int ok = 2131165405;
    public static final int oldPwd = 2131165406;
    public static final int openDraw = 2131165407;
    public static final int orderId = 2131165408;
    public static final int orderList = 2131165409;
    public static final int orderListDescription = 2131165410;
    public static final int orderState_agentPay = 2131165411;
    public static final int orderState_cancel = 2131165412;
    public static final int orderState_closed = 2131165413;
    public static final int orderState_new = 2131165414;
    public static final int orderState_refundFail = 2131165415;
    public static final int orderState_refundSuccess = 2131165416;
    public static final int orderState_refunding = 2131165417;
    public static final int orderState_success = 2131165418;
    public static final int orderState_underway = 2131165419;
    public static final int orderState_waiting = 2131165420;
    public static final int orderType = 2131165421;
    public static final int parkingRecharge = 2131165422;
    public static final int pay = 2131165423;
    public static final int payByBalance = 2131165424;
    public static final int payByTwoDimenCode = 2131165425;
    public static final int payCode = 2131165426;
    public static final int payInfo = 2131165427;
    public static final int payMoney = 2131165428;
    public static final int payNow = 2131165429;
    public static final int payPwd = 2131165430;
    public static final int payPwd2 = 2131165431;
    public static final int payPwdCanNotBeEmpty = 2131165432;
    public static final int payPwdHint = 2131165433;
    public static final int paySuccess = 2131165434;
    public static final int payTime = 2131165435;
    public static final int payType = 2131165436;
    public static final int payType2 = 2131165437;
    public static final int payType3 = 2131165438;
    public static final int payWay = 2131165439;
    public static final int payee = 2131165440;
    public static final int payeeCardNum = 2131165441;
    public static final int payeeIdCanNotBeEmpty = 2131165442;
    public static final int payeeInfo = 2131165443;
    public static final int payeeName = 2131165444;
    public static final int payeeNameCanNotBeEmpty = 2131165445;
    public static final int payeeUserId = 2131165446;
    public static final int payerInfo = 2131165447;
    public static final int preStep = 2131165448;
    public static final int pressToExitApp = 2131165449;
    public static final int productInfo = 2131165450;
    public static final int province = 2131165451;
    public static final int provinceAndCityCanNotBeEmpty = 2131165452;
    public static final int pwdCanNotBeEmpty = 2131165453;
    public static final int pwdSet = 2131165454;
    public static final int pwdSetting = 2131165455;
    public static final int qryFeeFail = 2131165456;
    public static final int quickPayAgreement = 2131165457;
    public static final int reInputGesture = 2131165458;
    public static final int reInstall = 2131165459;
    public static final int realName = 2131165460;
    public static final int realNameVerify = 2131165461;
    public static final int receivedSmsCode = 2131165462;
    public static final int recharge = 2131165463;
    public static final int rechargeHistory = 2131165464;
    public static final int refreshInfo = 2131165465;
    public static final int refund = 2131165466;
    public static final int refundTime = 2131165467;
    public static final int refundingMoney = 2131165468;
    public static final int register = 2131165469;
    public static final int registerNewAccount = 2131165470;
    public static final int registerSuccessMsg = 2131165471;
    public static final int registerTime = 2131165472;
    public static final int register_userid_hint = 2131165473;
    public static final int relogin = 2131165474;
    public static final int resetLoginPwdSuccess = 2131165475;
    public static final int resetMoney = 2131165476;
    public static final int resetPayPwdSuccess = 2131165477;
    public static final int resetPwd = 2131165478;
    public static final int reset_gesture_code = 2131165479;
    /**
     * Entry 296 (0x7F070128); it pairs with leftParenthese above.
     */
    public static final int rightParenthese = 2131165480;
    public static final int safeExit = 2131165481;
    public static final int safeExitToast = 2131165482;
    public static final int scan = 2131165483;
    public static final int scanTransferDescription = 2131165484;
    public static final int scan_failed = 2131165485;
    public static final int scode = 2131165486;
    public static final int scodeHint = 2131165487;
    public static final int seekbar_add = 2131165488;
    public static final int seekbar_minus = 2131165489;
    public static final int send_message_success = 2131165490;
    public static final int setLoginPwdInfo = 2131165491;
    public static final int setMoney = 2131165492;
    public static final int setPayPwdInfo = 2131165493;
    public static final int set_gesture_pattern = 2131165494;
    public static final int set_gesture_pattern_reason = 2131165495;
    public static final int setting = 2131165496;
    public static final int settingSuccess = 2131165497;
    public static final int setup_gesture_code = 2131165498;
    public static final int setup_gesture_pattern = 2131165499;
    public static final int setup_gesture_pattern_again = 2131165500;
    public static final int shoppingLoan = 2131165501;
    public static final int shoppingStore = 2131165502;
    public static final int shortBalance = 2131165503;
    public static final int sms_lose_efficacy = 2131165504;
    public static final int sms_resend = 2131165505;
    public static final int sms_resend2 = 2131165506;
    public static final int sort = 2131165507;
    public static final int spInfo = 2131165508;
    public static final int spOrderId = 2131165509;
    public static final int spaceText = 2131165510;
    public static final int spid_name = 2131165511;
    /**
     * Entry 328 (0x7F070148). Like the abc_ fields, this one follows the same 0x7F07 prefix as the
     * app's own strings, so all of them resolve through the same lookup.
     */
    public static final int status_bar_notification_info_overflow = 2131165512;
    public static final int storageCard = 2131165513;
    public static final int storageCardNum = 2131165514;
    public static final int text_protocol = 2131165515;
    public static final int tfbPayAgreement = 2131165516;
    public static final int tfbUserId = 2131165517;
    public static final int tfb_login_pwd = 2131165518;
    public static final int thisVersion = 2131165519;
    public static final int title_about = 2131165520;
    public static final int title_account = 2131165521;
    public static final int title_accountSetting = 2131165522;
    public static final int title_activity_credit_host = 2131165523;
    public static final int title_activity_shopping_loan = 2131165524;
    public static final int title_authentication = 2131165525;
    public static final int title_bindDrawCard = 2131165526;
    public static final int title_bindFastCard = 2131165527;
    public static final int title_cardsManage = 2131165528;
    public static final int title_charge = 2131165529;
    public static final int title_checkIdCard = 2131165530;
    public static final int title_checkPayPwd = 2131165531;
    public static final int title_chooseBankCard = 2131165532;
    public static final int title_choosePayee = 2131165533;
    public static final int title_customerService = 2131165534;
    public static final int title_gesture_edit = 2131165535;
    public static final int title_gesture_manager = 2131165536;
    public static final int title_gesture_verify = 2131165537;
    public static final int title_help = 2131165538;
    public static final int title_installment = 2131165539;
    public static final int title_installment_accountInfo = 2131165540;
    public static final int title_installment_bankcardInfo = 2131165541;
    public static final int title_installment_careerInfo = 2131165542;
    public static final int title_installment_contactsInfo = 2131165543;
    public static final int title_leyu_identify = 2131165544;
    public static final int title_login = 2131165545;
    public static final int title_loginPwdSetting = 2131165546;
    public static final int title_login_pwd = 2131165547;
    public static final int title_mess = 2131165548;
    public static final int title_more = 2131165549;
    public static final int title_orderInfo = 2131165550;
    public static final int title_orderList = 2131165551;
    public static final int title_orderType = 2131165552;
    public static final int title_parking = 2131165553;
    public static final int title_passwordSetting = 2131165554;
    public static final int title_payCode = 2131165555;
    public static final int title_payPwdSetting = 2131165556;
    public static final int title_payment = 2131165557;
    public static final int title_protocol = 2131165558;
    public static final int title_quickPayment = 2131165559;
    public static final int title_register = 2131165560;
    public static final int title_resetLoginPwd = 2131165561;
    public static final int title_resetPayPwd = 2131165562;
    public static final int title_scanResult = 2131165563;
    public static final int title_secure_question = 2131165564;
    public static final int title_setLoginPwd = 2131165565;
    public static final int title_setPayPwd = 2131165566;
    public static final int title_shopping = 2131165567;
    public static final int title_smsValidate = 2131165568;
    public static final int title_transferCode = 2131165569;
    public static final int title_transferToAccount = 2131165570;
    public static final int title_transferToBankCard = 2131165571;
    public static final int title_twoDimenCodeSetMoney = 2131165572;
    public static final int title_validate = 2131165573;
    public static final int title_validate_bankcard = 2131165574;
    public static final int title_vip = 2131165575;
    public static final int title_withdraw = 2131165576;
    public static final int toast_cert_unselect1 = 2131165577;
    public static final int toast_cert_unselect2 = 2131165578;
    public static final int toast_date_format_error = 2131165579;
    public static final int toast_picture_size_beyond_limit = 2131165580;
    public static final int toast_video_size_beyond_limit = 2131165581;
    public static final int top_hint = 2131165582;
    public static final int trade = 2131165583;
    public static final int transfer = 2131165584;
    public static final int transferSuccess = 2131165585;
    public static final int transferSuccessMsg = 2131165586;
    public static final int transferToAccount = 2131165587;
    public static final int transferToAccountDescription = 2131165588;
    public static final int transferToBankCard = 2131165589;
    public static final int transferToBankCardDescription = 2131165590;
    public static final int twoDimenCodeIn = 2131165591;
    public static final int twoDimenCodeInfoInvalid = 2131165592;
    public static final int twoDimenCodeOut = 2131165593;
    public static final int type_charge = 2131165594;
    public static final int update = 2131165595;
    public static final int updateNewVersion = 2131165596;
    public static final int updateNow = 2131165597;
    public static final int use_other_account_login = 2131165598;
    public static final int userId = 2131165599;
    public static final int userIdCanNotBeEmpty = 2131165600;
    public static final int userIdConfirm = 2131165601;
    public static final int userIdConfirmMessage = 2131165602;
    public static final int userIdHint = 2131165603;
    public static final int userIdIsNotExist = 2131165604;
    public static final int userIdIsWrong = 2131165605;
    public static final int userLocked = 2131165606;
    public static final int userLockedMsg = 2131165607;
    public static final int validDate = 2131165608;
    public static final int validate_bankcard = 2131165609;
    public static final int validate_choose_anyone_way = 2131165610;
    public static final int validate_secure_question = 2131165611;
    public static final int validate_sms = 2131165612;
    public static final int verified = 2131165613;
    public static final int verifiedIdCard = 2131165614;
    public static final int verifyCode = 2131165615;
    public static final int verifyCodeCanNotBeEmpty = 2131165616;
    public static final int verifySuccess = 2131165617;
    public static final int version = 2131165618;
    public static final int vipspace = 2131165619;
    public static final int welcome = 2131165620;
    public static final int welcomeLoginMsg = 2131165621;
    public static final int welcomeRegisterMsg = 2131165622;
    public static final int welcomeToUse = 2131165623;
    public static final int withdraw = 2131165624;
    public static final int withdrawDescription = 2131165625;
    public static final int year = 2131165626;
    /**
     * Entry 443 (0x7F0701BB), the last one. The class holds 444 string IDs in total, covering
     * entries 0 through 443 with no gaps. A new constant only resolves if the resource table has a
     * string at that same index.
     */
    public static final int yes = 2131165627;

    /**
     * The class holds only static constants, so an instance carries no state. Code reads the IDs
     * through the class name rather than through an object.
     */
    public R$string() {
    }
}
