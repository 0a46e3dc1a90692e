/*
 * Robolectric journeys through the cashier screens. They cover paying a receive code scanned from
 * another user, paying by showing a pay code, confirming a mobile top-up by credit card, choosing
 * balance over the default card, unbinding a card after the pay password, and a top-up whose SMS
 * code is sent again. NATIVE graphics mode gives bitmaps real pixels, so the QR and bar-code files
 * can be decoded. Money is counted in cents: 12.50 on screen is 1250 on the server. Orders are
 * created through CashierFlow.call, and results are checked both on screen and in
 * rule.server.state().
 */
package com.syralor.tfb.activity.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.CashierFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.apply.TransferToAccountOrderActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodeGatheringActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodeInputMoneyActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodePayActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.push_msg.PushService;
import com.syralor.tfb.zxingclient.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashierJobsTest {

	/**
	 * PAYEE receives money and PAYER pays; both sign in with the same password and pay password.
	 */
	static final String PAYEE = "13800000011", PAYER = "13800000012", PWD = "abc12345", PAY_PWD = "135790";

	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * The push service is a rule too. The two tests that call runStarted then mark one user as
	 * connected before the step whose result that user is shown.
	 */
	@Rule
	public PushService service = new PushService();

	@Before
	public void setUp() {
		CashierFlow.freshCardCache();
	}

	static String text(Activity a, int id) {
		// Reads the text shown by the view with that id; the view must be a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the receive code to be drawn and returns the mckey it holds. */
	static String shownMckey(TwoDimenCodeGatheringActivity receive) throws Exception {
		// The code is read back from twoDimenCode.png in the app's files directory once the view
		// has a drawable, and its JSON must carry qr_type 1.
		ImageView code = (ImageView) receive.findViewById(R.id.qr_code_view);
		Flow.waitFor(() -> code.getDrawable() != null);
		JSONObject json = new JSONObject(CashierFlow.decode(new File(receive.getFilesDir(), "twoDimenCode.png")));
		assertEquals("1", json.getString("qr_type"));
		return json.getString("mckey");
	}

	/** The payee opens the receive screen and sets an amount and a memo on the code. */
	TwoDimenCodeGatheringActivity receiveWithAmount(String amount, String memo) throws Exception {
		MainTabActivity main = Flow.login(PAYEE, PWD);
		main.findViewById(R.id.entry_receive).performClick();
		TwoDimenCodeGatheringActivity receive = Flow.next(main, TwoDimenCodeGatheringActivity.class);
		// The mckey of the first code shown is kept so the test can check that setting an amount
		// produces a new one.
		String first = shownMckey(receive);
		ViewGroup bar = (ViewGroup) receive.getActionBar().getCustomView();
		// The last action-bar child opens the amount screen.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		TwoDimenCodeInputMoneyActivity input = Flow.next(receive, TwoDimenCodeInputMoneyActivity.class);
		Flow.type(input, R.id.amount_edit, amount);
		Flow.type(input, R.id.memo_edit, memo);
		input.findViewById(R.id.confirm_btn).performClick();
		// Only after CashierFlow.result has been given both screens is the receive code expected
		// to differ from the first one.
		CashierFlow.result(receive, input);
		assertNotEquals(first, shownMckey(receive));
		return receive;
	}

	@Test
	public void scanAReceiveCodeAndPayIt() throws Exception {
		rule.server.createUser(PAYEE, PAYEE, PWD, PAY_PWD, true, 0);
		rule.server.createUser(PAYER, PAYER, PWD, PAY_PWD, true, 100000);
		// The payee starts at 0 cents and the payer at 100000; an amount of 12.5 is shown as
		// 12.50.
		TwoDimenCodeGatheringActivity receive = receiveWithAmount("12.5", "午饭");
		assertEquals("12.50", text(receive, R.id.amount_view));
		service.runStarted();
		PushService.connected(PAYEE);
		// A temp copy is scanned because the pay-code screen writes a file under the same name in
		// the files directory.
		File code = File.createTempFile("receive", ".png");
		Files.copy(new File(receive.getFilesDir(), "twoDimenCode.png").toPath(), code.toPath(), StandardCopyOption.REPLACE_EXISTING);

		MainTabActivity main = Flow.login(PAYER, PWD);
		CashierFlow.allowCamera();
		main.findViewById(R.id.entry_scan).performClick();
		CaptureActivity scan = Flow.next(main, CaptureActivity.class);
		// The copied image is fed to the scan screen, which is expected to open the transfer
		// order.
		CashierFlow.scan(scan, code);

		TransferToAccountOrderActivity order = Flow.next(scan, TransferToAccountOrderActivity.class);
		assertEquals("12.50", text(order, R.id.amount_view));
		assertEquals("午饭", text(order, R.id.memo_view));
		// balance and limitAmount are private fields read by reflection. The test waits until both
		// have loaded above zero before it submits.
		Flow.waitFor(() -> (Long) ReflectionHelpers.getField(order, "balance") > 0
				&& (Long) ReflectionHelpers.getField(order, "limitAmount") > 0);
		order.findViewById(R.id.submit_button).performClick();
		AffirmPayActivity pay = Flow.next(order, AffirmPayActivity.class);
		CashierFlow.confirm(pay, PAY_PWD);
		// Both the success text and the payee's 收款12.50元 must be showing.
		Flow.waitFor(() -> CashierFlow.showing(R.id.text, "转账成功") && CashierFlow.showing(R.id.text, "收款12.50元"));
		// 12.50 moves 1250 cents, so the payee ends at 1250 and the payer at 98750.
		assertEquals(1250, rule.server.state().user(PAYEE).balance);
		assertEquals(100000 - 1250, rule.server.state().user(PAYER).balance);
	}

	@Test
	public void payByShowingAPayCode() throws Exception {
		rule.server.createUser(PAYER, PAYER, PWD, PAY_PWD, true, 100000);
		MainTabActivity main = Flow.login(PAYER, PWD);
		service.runStarted();
		PushService.connected(PAYER);
		main.findViewById(R.id.entry_pay).performClick();
		TwoDimenCodePayActivity pay = Flow.next(main, TwoDimenCodePayActivity.class);
		ImageView bar = (ImageView) pay.findViewById(R.id.bar_code_view);
		ImageView qr = (ImageView) pay.findViewById(R.id.qr_code_view);
		Flow.waitFor(() -> bar.getDrawable() != null && qr.getDrawable() != null);
		// The pay code's mckey is shown as text, and both images must decode to exactly that text.
		String mckey = text(pay, R.id.hint_view);
		assertEquals(mckey, CashierFlow.decode(new File(pay.getFilesDir(), "barCode.png")));
		assertEquals(mckey, CashierFlow.decode(new File(pay.getFilesDir(), "twoDimenCode.png")));

		// The server collects 2000 cents at once, leaving 98000. The app is then expected to show
		// 付款成功 without any further tap.
		rule.server.state().merchantCollect(mckey, 2000, "便利店");
		assertEquals(98000, rule.server.state().user(PAYER).balance);
		Flow.waitFor(() -> CashierFlow.showing(R.id.text, "付款成功"));
	}

	@Test
	public void confirmAMobileTopUpByCreditCard() throws Exception {
		rule.server.createUser(PAYER, PAYER, PWD, PAY_PWD, true, 0);
		MainTabActivity main = Flow.login(PAYER, PWD);
		CashierFlow.bindCard(rule.server, PAY_PWD, "6251010000001234", PAYER);
		// The server's order sets the money. An amount of 5000 yields a total shown as 49.75, that
		// is 4975 cents.
		Map<String, String> order = CashierFlow.call(AppConfig.createMobileTopupOrderUrl, "mobile", "13900000001", "amount", "5000");
		Intent intent = new Intent(main, AffirmPayActivity.class).putExtra("money", Long.parseLong(order.get("money")))
				.putExtra("balance", 0L).putExtra("fee", 0L).putExtra("mobile", "13900000001")
				.putExtra("listid", order.get("listid")).putExtra("operation_type", 8);
		AffirmPayActivity pay = Robolectric.buildActivity(AffirmPayActivity.class, intent).setup().get();
		// The CVV section appears for this card, so the expiry and CVV must be filled in before
		// confirming.
		Flow.waitFor(() -> pay.findViewById(R.id.layout_cvv).getVisibility() == View.VISIBLE);
		assertEquals("49.75", text(pay, R.id.text_total));
		CashierFlow.pick(pay, R.id.monthtext, "12");
		CashierFlow.pick(pay, R.id.yeartext, "2030");
		Flow.type(pay, R.id.cvv, "123");
		CashierFlow.confirm(pay, PAY_PWD);

		SmsValidateActivity sms = Flow.next(pay, SmsValidateActivity.class);
		// The SMS screen masks the login number, so 13800000012 becomes 138****0012.
		assertEquals("138****0012", text(sms, R.id.phone));
		Flow.type(sms, R.id.code, rule.server.lastSmsCode(PAYER));
		sms.findViewById(R.id.buttonConfirm).performClick();
		Flow.waitFor(() -> "交易成功".equals(CashierFlow.dialogText(R.id.text)));
		// The server records state 3 for this top-up order.
		assertEquals("3", rule.server.state().order(order.get("listid")).state);
		// After three seconds of main-looper time, the SMS screen moves on to MainTabActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Flow.next(sms, MainTabActivity.class);
	}

	/** An unpaid mobile top-up of the logged-in user; its payment confirmation as an unpaid order's detail opens it. */
	static Intent payOrder(Activity from, int operationType, long balance) {
		// Money comes from the order, 4975 cents for this top-up, while the operation type and the
		// balance come from the caller.
		Map<String, String> order = CashierFlow.call(AppConfig.createMobileTopupOrderUrl, "mobile", "13900000001", "amount", "5000");
		return new Intent(from, AffirmPayActivity.class).putExtra("listid", order.get("listid")).putExtra("layout_type", 1)
				.putExtra("operation_type", operationType).putExtra("money", Long.parseLong(order.get("money")))
				.putExtra("balance", balance).putExtra("fee", 0L);
	}

	@Test
	public void chooseBalanceInsteadOfTheDefaultCard() throws Exception {
		rule.server.createUser(PAYER, PAYER, PWD, PAY_PWD, true, 100000);
		MainTabActivity main = Flow.login(PAYER, PWD);
		CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", PAYER);
		AffirmPayActivity pay = Robolectric.buildActivity(AffirmPayActivity.class, payOrder(main, 3, 100000)).setup().get();
		// The default card, ending 1234, is selected first.
		Flow.waitFor(() -> text(pay, R.id.card_info).contains("1234"));
		pay.findViewById(R.id.choose_card).performClick();
		ChooseFastCardActivity choose = Flow.next(pay, ChooseFastCardActivity.class);
		ListView cards = (ListView) choose.findViewById(R.id.card_list);
		// A balance of 100000 cents shows as 1000.00 in the chooser, beside the single card.
		Flow.waitFor(() -> cards.getAdapter().getCount() == 1 && "1000.00".equals(text(choose, R.id.balance)));
		choose.findViewById(R.id.balance_layout).performClick();
		CashierFlow.result(pay, choose);
		// After balance is chosen, the pay screen names the balance instead of the card.
		assertEquals("余额支付1000.00元", text(pay, R.id.card_info));
		CashierFlow.confirm(pay, PAY_PWD);
		Flow.waitFor(() -> "支付成功".equals(CashierFlow.dialogText(R.id.text)));
		// The top-up costs 4975 cents, leaving 95025.
		assertEquals(100000 - 4975, rule.server.state().user(PAYER).balance);
	}

	@Test
	public void verifyThePayPasswordAndDeleteACard() throws Exception {
		rule.server.createUser(PAYER, PAYER, PWD, PAY_PWD, true, 0);
		MainTabActivity main = Flow.login(PAYER, PWD);
		String serial = CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", PAYER);
		// Type 3 with a bind serial number makes the password screen unbind that card.
		Intent intent = new Intent(main, CheckPayPwdActivity.class).putExtra("bind_serialno", serial).putExtra("type", 3);
		CheckPayPwdActivity check = Robolectric.buildActivity(CheckPayPwdActivity.class, intent).setup().get();
		Flow.type(check, R.id.paypassword, PAY_PWD);
		CashierFlow.tap(check, R.id.confirm_btn);
		Flow.waitFor(() -> "解绑成功".equals(CashierFlow.dialogText(R.id.text)));
		assertTrue(rule.server.state().user(PAYER).cards.isEmpty());
		// Three seconds of main-looper time later, the screen has finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(check.isFinishing());
	}

	@Test
	public void topUpWithAnSmsCodeSentAgain() throws Exception {
		rule.server.createUser(PAYER, PAYER, PWD, PAY_PWD, true, 0);
		MainTabActivity main = Flow.login(PAYER, PWD);
		CashierFlow.bindCard(rule.server, PAY_PWD, "6221010000001234", PAYER);
		Map<String, String> order = CashierFlow.call(AppConfig.createChargeOrderUrl, "total_money", "30000");
		// A charge order of 30000 cents. Paying it by card leads to an SMS code.
		Intent intent = new Intent(main, AffirmPayActivity.class).putExtra("operation_type", 1).putExtra("layout_type", 1)
				.putExtra("listid", order.get("listid")).putExtra("money", 30000L);
		AffirmPayActivity pay = Robolectric.buildActivity(AffirmPayActivity.class, intent).setup().get();
		Flow.waitFor(() -> text(pay, R.id.card_info).contains("1234"));
		CashierFlow.confirm(pay, PAY_PWD);

		SmsValidateActivity sms = Flow.next(pay, SmsValidateActivity.class);
		assertEquals("138****0012", text(sms, R.id.phone));
		// While the countdown runs, the resend button is disabled and its label ends with 秒后重新获取.
		Flow.waitFor(() -> text(sms, R.id.repeat).endsWith("秒后重新获取"));
		assertFalse(sms.findViewById(R.id.repeat).isEnabled());
		String first = sms.token;
		// Setting countdown to 1 shortens the wait, after which the button re-enables with the
		// label 获取验证码.
		sms.countdown = 1;
		Flow.waitFor(() -> sms.findViewById(R.id.repeat).isEnabled());
		assertEquals("获取验证码", text(sms, R.id.repeat));
		CashierFlow.tap(sms, R.id.repeat);
		// A new token after resending shows that a new code was requested. The code typed
		// afterwards is the latest one the server sent.
		Flow.waitFor(() -> !first.equals(sms.token) && !sms.findViewById(R.id.repeat).isEnabled());
		Flow.type(sms, R.id.code, rule.server.lastSmsCode(PAYER));
		CashierFlow.tap(sms, R.id.buttonConfirm);
		Flow.waitFor(() -> "交易成功".equals(CashierFlow.dialogText(R.id.text)));
		// The charge lands on the balance, taking it from 0 to 30000.
		assertEquals(30000, rule.server.state().user(PAYER).balance);
	}
}
