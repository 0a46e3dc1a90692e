/*
 * Robolectric checks of cashier rules. They cover which server endpoint each operation type
 * confirms at, when an SMS code is needed, paying by balance versus by card, a wrong pay password,
 * the card chooser's filtering and its route to binding a new card, SMS resends, the account and
 * card flows of the SMS screen, and how scanned codes are handled. login creates and signs in USER
 * with a given balance in cents and keeps the main screen, which affirm and smsScreen use as the
 * intent context, so login must run first. Screens are built straight from intents carrying the
 * extras their usual starters give.
 */
package com.syralor.tfb.activity.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.CashierFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.apply.ChargeActivity;
import com.syralor.tfb.activity.apply.TransferToAccountOrderActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodeGatheringActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodeInputMoneyActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodePayActivity;
import com.syralor.tfb.activity.bankcard.BindFastCardActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.zxingclient.CaptureActivity;
import com.syralor.tfb.zxingclient.QrCodeCreator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashierRulesTest {

	/**
	 * USER is the one who pays; OTHER is the payee or the transfer target.
	 */
	static final String USER = "13800000021", OTHER = "13800000022", PWD = "abc12345", PAY_PWD = "135790";

	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void setUp() {
		CashierFlow.freshCardCache();
	}

	/**
	 * Set by login and null until then.
	 */
	MainTabActivity main;

	/**
	 * Creates USER with the flag set to true and the given balance, then signs in.
	 */
	void login(long balance) {
		rule.server.createUser(USER, USER, PWD, PAY_PWD, true, balance);
		main = Flow.login(USER, PWD);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * extras are key and value pairs, and each goes in as a String extra. An odd count throws on
	 * the missing value. The four numeric arguments go in as long extras.
	 */
	AffirmPayActivity affirm(int operationType, long money, long fee, long balance, String... extras) {
		Intent intent = new Intent(main, AffirmPayActivity.class).putExtra("operation_type", operationType)
				.putExtra("money", money).putExtra("fee", fee).putExtra("balance", balance);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(AffirmPayActivity.class, intent).setup().get();
	}

	/**
	 * Every call creates a new mobile top-up order; with an amount of 5000, its money is 4975
	 * cents.
	 */
	static Map<String, String> topUpOrder() {
		return CashierFlow.call(AppConfig.createMobileTopupOrderUrl, "mobile", "13900000001", "amount", "5000");
	}

	@Test
	public void aWithdrawalAndATransferToACardAreConfirmedEachAtItsOwnEndpoint() {
		login(100000);
		// Draw binding makes the card usable for withdrawals.
		String card = CashierFlow.bindDrawCard(rule.server, USER, "6221010000001234");
		Map<String, String> draw = CashierFlow.call(AppConfig.withdrawApplyUrl, "bind_serialno", card,
				"draw_money", "10000", "fee", "100", "total_money", "10100");
		// Operation type 2 confirms the withdrawal. Its total of 10100 is 10000 plus the 100 fee.
		CashierFlow.confirm(affirm(2, 10000, 100, 100000, "layout_type", "2", "drawid", draw.get("drawid")), PAY_PWD);
		Flow.waitFor(() -> "交易成功".equals(CashierFlow.dialogText(R.id.message)));
		// The server records state 7 for the withdrawal.
		assertEquals("7", rule.server.state().order(draw.get("drawid")).state);

		// The card number is sent DES-encrypted and Base64-encoded with the app's key.
		Map<String, String> toCard = CashierFlow.call(AppConfig.payToBankApplyUrl, "acc_name", "李四",
				"bank_card", com.syralor.tfb.util.DesCipher.encryptToBase64("6221020000005678", AppConfig.desKey),
				"draw_money", "20000", "fee", "100", "total_money", "20100");
		// The balance passed in is 89900, what is left after the 10100 withdrawal; operation 5
		// confirms the transfer to a card.
		CashierFlow.confirm(affirm(5, 20000, 100, 89900, "layout_type", "2", "drawid", toCard.get("drawid")), PAY_PWD);
		Flow.waitFor(() -> "转账成功".equals(CashierFlow.dialogText(R.id.message)));
		assertEquals("7", rule.server.state().order(toCard.get("drawid")).state);
		// Both totals come off, fees included: 100000 - 10100 - 20100 leaves 69800.
		assertEquals(100000 - 10100 - 20100, rule.server.state().user(USER).balance);
	}

	@Test
	public void anOrderPaidByCardGoesThroughItsSmsCode() {
		login(0);
		CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", USER);
		Map<String, String> order = topUpOrder();
		// The money of 4975 matches the order's total.
		AffirmPayActivity pay = affirm(3, 4975, 0, 0, "listid", order.get("listid"), "layout_type", "1");
		Flow.waitFor(() -> text(pay, R.id.card_info).contains("1234"));
		// The CVV section stays hidden for this card.
		assertEquals(View.GONE, pay.findViewById(R.id.layout_cvv).getVisibility());
		CashierFlow.confirm(pay, PAY_PWD);
		SmsValidateActivity sms = Flow.next(pay, SmsValidateActivity.class);
		// The SMS screen runs flow type 7 for this order.
		assertEquals(7, sms.flowType);
		Flow.type(sms, R.id.code, rule.server.lastSmsCode(USER));
		CashierFlow.tap(sms, R.id.buttonConfirm);
		Flow.waitFor(() -> "支付成功".equals(CashierFlow.dialogText(R.id.text)));
		// The server records state 2 for this order.
		assertEquals("2", rule.server.state().order(order.get("listid")).state);
	}

	@Test
	public void aTopUpByBalanceIsSubmittedAndReserveFundsCloseThePage() {
		login(100000);
		// This preference makes the pay screen start on balance when the balance covers the total.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pay_by_balance", true).commit();
		CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", USER);
		Map<String, String> order = topUpOrder();
		// Operation 8 also carries the mobile number being topped up.
		AffirmPayActivity pay = affirm(8, 4975, 0, 100000, "listid", order.get("listid"), "mobile", "13900000001");
		Flow.waitFor(() -> text(pay, R.id.card_info).startsWith("余额支付"));
		CashierFlow.confirm(pay, PAY_PWD);
		Flow.waitFor(() -> "交易成功".equals(CashierFlow.dialogText(R.id.text)));
		assertEquals("3", rule.server.state().order(order.get("listid")).state);
		// A top-up paid this way stores the number under mobile_recharge_num.
		assertEquals("13900000001", PreferenceManager.getDefaultSharedPreferences(main).getString("mobile_recharge_num", null));

		// Operation 7 with all values zero shows no card row, and confirming the password closes
		// the page.
		AffirmPayActivity reserve = affirm(7, 0, 0, 0);
		assertEquals(View.GONE, reserve.findViewById(R.id.card_info_layout).getVisibility());
		CashierFlow.confirm(reserve, PAY_PWD);
		Flow.waitFor(reserve::isFinishing);
		// Confirming opens credit for the user on the server.
		assertTrue(rule.server.state().user(USER).creditOpened);
	}

	@Test
	public void aWrongPayPasswordShowsTheServersMessage() {
		login(100000);
		rule.server.createUser(OTHER, OTHER, PWD, PAY_PWD, true, 0);
		// A transfer order to OTHER, with check_name_flag passed through.
		Map<String, String> order = CashierFlow.call(AppConfig.transferApplyUrl, "to_user", OTHER,
				"transfer_money", "1000", "fee", "0", "total_money", "1000", "check_name_flag", "2");
		AffirmPayActivity pay = affirm(4, 1000, 0, 100000, "listid", order.get("listid"), "toUserId", OTHER, "layout_type", "2");
		CashierFlow.confirm(pay, "000000");
		// The toast repeats the server's message exactly; the page stays open and the balance is
		// untouched.
		Flow.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals(100000, rule.server.state().user(USER).balance);
	}

	@Test
	public void tooLittleBalanceLeavesTheCardToPay() {
		login(1000);
		// A balance of 1000 cents (10.00) is below the 4975 total, so the card is chosen despite
		// the preference.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pay_by_balance", true).commit();
		CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", USER);
		Map<String, String> order = topUpOrder();
		AffirmPayActivity pay = affirm(3, 4975, 0, 1000, "listid", order.get("listid"), "layout_type", "1");
		Flow.waitFor(() -> text(pay, R.id.card_info).contains("1234"));
		pay.findViewById(R.id.choose_card).performClick();
		ChooseFastCardActivity choose = Flow.next(pay, ChooseFastCardActivity.class);
		Flow.waitFor(() -> "10.00".equals(text(choose, R.id.balance)));
		// In the chooser, the balance row shows a hint and cannot be tapped.
		assertEquals(View.VISIBLE, choose.findViewById(R.id.hint).getVisibility());
		assertFalse(choose.findViewById(R.id.balance_layout).isClickable());
	}

	@Test
	public void aChargeIsPaidByDebitCardsOnly() {
		login(0);
		// Two cards are bound. For this charge, the pay screen starts on the one ending 1234 and
		// the chooser lists just one card.
		CashierFlow.bindCard(rule.server, PAY_PWD, "6251010000009999", USER);
		CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", USER);
		Map<String, String> order = CashierFlow.call(AppConfig.createChargeOrderUrl, "total_money", "30000");
		AffirmPayActivity pay = affirm(1, 30000, 0, 0, "listid", order.get("listid"), "layout_type", "1");
		Flow.waitFor(() -> text(pay, R.id.card_info).contains("1234"));
		pay.findViewById(R.id.choose_card).performClick();
		ChooseFastCardActivity choose = Flow.next(pay, ChooseFastCardActivity.class);
		ListView cards = (ListView) choose.findViewById(R.id.card_list);
		Flow.waitFor(() -> cards.getAdapter().getCount() == 1);
		// Balance is not offered for a charge, so the balance row is hidden.
		assertEquals(View.GONE, choose.findViewById(R.id.balance_layout).getVisibility());
	}

	@Test
	public void theCardChooserLeadsToBindingACardForTheSameOrder() {
		login(0);
		Map<String, String> order = topUpOrder();
		Intent intent = new Intent(main, ChooseFastCardActivity.class).putExtra("operation_type", 3)
				.putExtra("listid", order.get("listid"));
		// The chooser is opened straight on the order with operation type 3; the last child of its
		// action bar leads to the password screen.
		ChooseFastCardActivity choose = Robolectric.buildActivity(ChooseFastCardActivity.class, intent).setup().get();
		ViewGroup bar = (ViewGroup) choose.getActionBar().getCustomView();
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		CheckPayPwdActivity check = Flow.next(choose, CheckPayPwdActivity.class);
		Flow.type(check, R.id.paypassword, PAY_PWD);
		CashierFlow.tap(check, R.id.confirm_btn);
		Intent[] bind = new Intent[1];
		// Polls until the password screen starts its next activity, keeping the intent in the
		// one-slot array.
		Flow.waitFor(() -> (bind[0] = shadowOf(check).getNextStartedActivity()) != null);
		assertEquals(BindFastCardActivity.class.getName(), bind[0].getComponent().getClassName());
		assertEquals(order.get("listid"), bind[0].getStringExtra("listid"));
		assertEquals(3, bind[0].getIntExtra("operation_type", 0));
		// The bind screen receives the order id and operation type, plus a 32-character verify
		// token from the password check, and the password screen closes.
		assertEquals(32, bind[0].getStringExtra("verify_token").length());
		assertTrue(check.isFinishing());
	}

	@Test
	public void resendingTheCodeOfAWithdrawCardBindingAsksForANewSerial() {
		login(0);
		// The code is sent for SMS type 4, and the screen opens with the serial number it
		// returned.
		Map<String, String> sent = CashierFlow.call(AppConfig.sendSmsCodeUrl, "userid", USER, "sms_type", "4");
		Intent intent = new Intent(main, SmsValidateActivity.class).putExtra("type", 4).putExtra("userid", USER)
				.putExtra("mobile", USER).putExtra("serial_no", sent.get("serial_no"));
		SmsValidateActivity sms = Robolectric.buildActivity(SmsValidateActivity.class, intent).setup().get();
		// A shortened countdown. After the resend, a new serial number replaces the old one and
		// the countdown restarts above 50.
		sms.countdown = 1;
		Flow.waitFor(() -> sms.findViewById(R.id.repeat).isEnabled());
		CashierFlow.tap(sms, R.id.repeat);
		Flow.waitFor(() -> !sent.get("serial_no").equals(sms.serialNo));
		assertTrue(sms.countdown > 50);
	}

	/** The payee's receive code as a PNG, with the amount set when amount is not null. */
	File receiveCode(String amount) throws Exception {
		// OTHER is created and signed in here, so a test's own login must come after receiveCode,
		// leaving USER signed in to scan.
		rule.server.createUser(OTHER, OTHER, PWD, PAY_PWD, true, 0);
		MainTabActivity payee = Flow.login(OTHER, PWD);
		payee.findViewById(R.id.entry_receive).performClick();
		TwoDimenCodeGatheringActivity receive = Flow.next(payee, TwoDimenCodeGatheringActivity.class);
		android.widget.ImageView view = (android.widget.ImageView) receive.findViewById(R.id.qr_code_view);
		Flow.waitFor(() -> view.getDrawable() != null);
		// With null, the code carries no amount.
		if (amount != null) {
			ViewGroup bar = (ViewGroup) receive.getActionBar().getCustomView();
			bar.getChildAt(bar.getChildCount() - 1).performClick();
			TwoDimenCodeInputMoneyActivity input = Flow.next(receive, TwoDimenCodeInputMoneyActivity.class);
			Flow.type(input, R.id.amount_edit, amount);
			CashierFlow.tap(input, R.id.confirm_btn);
			CashierFlow.result(receive, input);
			// The view is waited on again after the amount is set, before the file is copied.
			Flow.waitFor(() -> view.getDrawable() != null);
		}
		// The temp copy keeps the scanned image apart from the files directory, where the pay-code
		// screen writes a file of the same name.
		File code = File.createTempFile("receive", ".png");
		java.nio.file.Files.copy(new File(receive.getFilesDir(), "twoDimenCode.png").toPath(), code.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return code;
	}

	CaptureActivity scan(File code) {
		// Camera permission is granted before the scan screen is built.
		CashierFlow.allowCamera();
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		CashierFlow.scan(scan, code);
		return scan;
	}

	@Test
	public void aReceiveCodeWithoutAnAmountLetsThePayerEnterIt() throws Exception {
		File code = receiveCode(null);
		login(100000);
		TwoDimenCodeInputMoneyActivity input = Flow.next(scan(code), TwoDimenCodeInputMoneyActivity.class);
		assertEquals(OTHER, input.getIntent().getStringExtra("to_uin"));
		// With no amount on the code, the payer types one in; the payee's id and the real name the
		// server holds are passed along.
		assertEquals(rule.server.state().user(OTHER).trueName, input.getIntent().getStringExtra("toUserName"));
	}

	@Test
	public void tooLittleBalanceForAScannedCodeOffersATopUp() throws Exception {
		// A code for 50 against a balance of 1000 cents.
		File code = receiveCode("50");
		login(1000);
		TransferToAccountOrderActivity order = Flow.next(scan(code), TransferToAccountOrderActivity.class);
		Flow.waitFor(() -> (Long) org.robolectric.util.ReflectionHelpers.getField(order, "balance") == 1000
				&& (Long) org.robolectric.util.ReflectionHelpers.getField(order, "limitAmount") > 0);
		CashierFlow.tap(order, R.id.submit_button);
		// Submitting asks whether to top up, and confirming opens the charge screen.
		assertEquals("账户余额不足，是否去充值？", CashierFlow.dialogText(R.id.message));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		Flow.next(order, ChargeActivity.class);
	}

	@Test
	public void aCodeOfAnotherKindIsShownAsText() throws Exception {
		login(0);
		File code = File.createTempFile("other", ".png");
		// A QR code holding a plain web address rather than one of this app's codes; its text is
		// shown in a dialog.
		QrCodeCreator.createQrCode("https://example.org/x", 240, 240, null, code);
		scan(code);
		Flow.waitFor(() -> "https://example.org/x".equals(CashierFlow.dialogText(R.id.message)));
	}
	/** The SMS screen of flow type with the extras its starter gives, after the code was sent. */
	SmsValidateActivity smsScreen(int type, String... extras) {
		// Uses the same pair convention as affirm. The code must already have been sent so that
		// serial_no is known.
		Intent intent = new Intent(main, SmsValidateActivity.class).putExtra("type", type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(SmsValidateActivity.class, intent).setup().get();
	}

	/**
	 * Types the code, confirms, and returns the intent of the activity the screen starts next.
	 */
	static Intent submit(SmsValidateActivity sms, String code) {
		Flow.type(sms, R.id.code, code);
		CashierFlow.tap(sms, R.id.buttonConfirm);
		Intent[] next = new Intent[1];
		Flow.waitFor(() -> (next[0] = shadowOf(sms).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void theAccountFlowsCheckTheirCodeAndGoOn() {
		login(0);
		// Type 1 for a number with no account yet: after the code, SetLoginPwdActivity opens with
		// a 32-character verify token.
		String serial = CashierFlow.call(AppConfig.sendSmsCodeUrl, "userid", "13700000001", "mobile", "13700000001",
				"sms_type", "1").get("serial_no");
		Intent next = submit(smsScreen(1, "userid", "13700000001", "mobile", "13700000001", "serial_no", serial),
				rule.server.lastSmsCode("13700000001"));
		assertEquals(com.syralor.tfb.activity.account.SetLoginPwdActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(32, next.getStringExtra("verify_token").length());

		// Types 2 and 3 both go to FindPwdInputIdCardActivity, passing type 1 and 2, one less than
		// the SMS type. Each pass sends a fresh code, so lastSmsCode reads the code for that type.
		for (int type = 2; type <= 3; type++) {
			serial = CashierFlow.call(AppConfig.sendSmsCodeUrl, "userid", USER, "sms_type", "" + type).get("serial_no");
			next = submit(smsScreen(type, "userid", USER, "mobile", "138****0021", "serial_no", serial),
					rule.server.lastSmsCode(USER));
			assertEquals(com.syralor.tfb.activity.account.FindPwdInputIdCardActivity.class.getName(),
					next.getComponent().getClassName());
			assertEquals(type - 1, next.getIntExtra("type", 0));
		}
	}

	@Test
	public void theCardFlowsBindTheirCardWithTheCode() {
		login(0);
		String serial = CashierFlow.call(AppConfig.sendSmsCodeUrl, "userid", USER, "sms_type", "4").get("serial_no");
		// Type 4 binds a withdraw card from the extras: number, bank segment, branch, province and
		// city.
		SmsValidateActivity draw = smsScreen(4, "userid", USER, "mobile", USER, "serial_no", serial, "cardNo",
				"6221010000001234", "bank_segment", "1001", "branch_bank", "北京分行", "province", "北京", "city", "北京");
		Flow.type(draw, R.id.code, rule.server.lastSmsCode(USER));
		CashierFlow.tap(draw, R.id.buttonConfirm);
		Flow.waitFor(() -> "短信验证成功".equals(CashierFlow.dialogText(R.id.text)));
		assertTrue(rule.server.state().user(USER).cards.get(0).draw);

		String listid = CashierFlow.call(AppConfig.createChargeOrderUrl, "total_money", "30000").get("listid");
		// A quick-pay binding first needs a pay-password check for serial_no and verify_token. The
		// bind request then sends the encrypted card number together with the charge order.
		Map<String, String> check = CashierFlow.call(AppConfig.checkPayPasswordUrl, "pay_pwd", CashierFlow.md5(PAY_PWD), "oper_type", "1");
		Map<String, String> bind = CashierFlow.call(AppConfig.qpayBindRequestUrl, "mobile", USER, "listid", listid,
				"list_type", "1", "cardid", com.syralor.tfb.util.DesCipher.encryptToBase64("6221030000004321", AppConfig.desKey),
				"serial_no", check.get("serial_no"), "verify_token", check.get("verify_token"));
		// Type 5 with operation type 1 confirms the binding and pays the charge in one step, so
		// the balance becomes 30000.
		Intent intent = new Intent(main, SmsValidateActivity.class).putExtra("type", 5).putExtra("operation_type", 1)
				.putExtra("userid", USER).putExtra("mobile", USER).putExtra("bind_serialno", bind.get("bind_serialno"))
				.putExtra("listid", listid).putExtra("token", bind.get("token")).putExtra("bank_listid", bind.get("bank_listid"));
		SmsValidateActivity quick = Robolectric.buildActivity(SmsValidateActivity.class, intent).setup().get();
		Flow.type(quick, R.id.code, rule.server.lastSmsCode(USER));
		CashierFlow.tap(quick, R.id.buttonConfirm);
		Flow.waitFor(() -> "充值成功".equals(CashierFlow.dialogText(R.id.text)));
		assertEquals(30000, rule.server.state().user(USER).balance);
	}

	@Test
	public void aPayCodeByCardChargesTheCard() {
		login(0);
		CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", USER);
		TwoDimenCodePayActivity pay = Robolectric.buildActivity(TwoDimenCodePayActivity.class).setup().get();
		// Waits until the pay code shown starts with 28; the method row then names the card ending
		// 1234.
		Flow.waitFor(() -> text(pay, R.id.hint_view).startsWith("28"));
		assertTrue(text(pay, R.id.pay_method).contains("1234"));
		String mckey = text(pay, R.id.hint_view);
		// A merchant collecting 1500 cents from this code records payBy 2.
		assertEquals("2", rule.server.state().merchantCollect(mckey, 1500, "便利店").payBy);
	}
}
