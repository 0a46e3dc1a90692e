/*
 * Runs the money-moving jobs end to end against the fake server: a top-up from a quick-pay card, a
 * withdrawal, transfers to an account and to a bank card, and mobile top-ups. setUp creates one
 * user holding 10000 in the server's units, which is 100.00 yuan, so an amount typed in yuan
 * changes a balance a hundredfold. open logs that user in and enters a screen through CardsFlow.
 * Most jobs end in pay, which fills the shared cashier with the pay password. The tests then wait
 * on the server's balances instead of the UI.
 */
package com.syralor.tfb.activity.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.CardsFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.data.CardCache;

import backend.CardsSetup;
import backend.State;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	State.User user;

	@Before
	public void setUp() {
		// Forces the card cache to reload so that cards added by a test are fetched; pay waits for
		// this flag to clear.
		CardCache.needsRefresh = true;
		user = rule.server.createUser("13800000003", "13800000003", "abc12345", "135790", true, 10000);
	}

	<T extends Activity> T open(Class<T> cls) {
		return CardsFlow.openEntry(Flow.login("13800000003", "abc12345"), cls).get();
	}

	/** Types the pay password into the cashier and submits it. */
	static AffirmPayActivity pay(Activity from) {
		AffirmPayActivity pay = Flow.next(from, AffirmPayActivity.class);
		// The submit must not run before the cashier has reloaded its cards.
		Flow.waitFor(() -> !CardCache.needsRefresh);
		// 135790 is the pay password given to createUser in setUp.
		Flow.type(pay, R.id.paypassword, "135790");
		pay.findViewById(R.id.submit_btn).performClick();
		return pay;
	}

	@Test
	public void topUpFromQuickPayCard() {
		CardsSetup.addCard(rule.server, user, "6221010000001234", true, false);
		ChargeActivity charge = open(ChargeActivity.class);
		TextView hint = (TextView) charge.findViewById(R.id.hint);
		// A hint containing the 50000.00 single limit shows that the limits have arrived.
		Flow.waitFor(() -> hint.getText().toString().contains("50000.00"));
		Flow.type(charge, R.id.amount, "100.50");
		charge.findViewById(R.id.submit).performClick();
		SmsValidateActivity sms = Flow.next(pay(charge), SmsValidateActivity.class);
		// The fake server keeps the last SMS code sent to each number, so the test can type it.
		Flow.type(sms, R.id.code, rule.server.lastSmsCode("13800000003"));
		sms.findViewById(R.id.buttonConfirm).performClick();
		// 100.50 yuan is 10050 units, so the balance becomes 10000 + 10050 = 20050.
		Flow.waitFor(() -> user.balance == 20050);
		CardsFlow.dialogWith(R.id.image_icon);
		// Advancing the main looper by three seconds lets the success dialog move on to the main
		// tabs, which sms then starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainTabActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withdrawToBoundCard() {
		CardsSetup.addCard(rule.server, user, "6221010000001234", false, true);
		WithdrawActivity withdraw = open(WithdrawActivity.class);
		// All three values load asynchronously; the amount is typed only once the form can check
		// it.
		Flow.waitFor(() -> withdraw.selectedCard != null && withdraw.availableBalance == 10000 && withdraw.withdrawLimit > 0);
		Flow.type(withdraw, R.id.amount_edit, "50");
		withdraw.findViewById(R.id.confirm_btn).performClick();
		WithdrawOrderActivity order = Flow.next(withdraw, WithdrawOrderActivity.class);
		assertEquals("1.00", ((TextView) order.findViewById(R.id.fee_info_view)).getText().toString());
		order.findViewById(R.id.confirm_btn).performClick();
		AffirmPayActivity pay = pay(order);
		// 50.00 plus the 1.00 fee is 5100 units, leaving 10000 - 5100 = 4900.
		Flow.waitFor(() -> user.balance == 4900);
		// The result dialog's cancel_btn closes the cashier and returns to the main tabs.
		CardsFlow.dialogWith(R.id.cancel_btn).findViewById(R.id.cancel_btn).performClick();
		Flow.next(pay, MainTabActivity.class);
	}

	@Test
	public void transferToAccount() {
		State.User payee = rule.server.createUser("13800000009", "13800000009", "abc12345", "135790", true, 0);
		TransferToAccountActivity transfer = open(TransferToAccountActivity.class);
		Flow.waitFor(() -> transfer.maxAmount == 10000 && transfer.limitAmount > 0);
		Flow.type(transfer, R.id.account_input_view, "13800000009");
		((CheckBox) transfer.findViewById(R.id.name_check_view)).setChecked(true);
		// Checking name_check_view makes the payee name required, so the payee's server-side real
		// name is typed.
		Flow.type(transfer, R.id.payee_name_input_view, payee.trueName);
		Flow.type(transfer, R.id.amount_input_view, "20");
		Flow.type(transfer, R.id.memo_input_view, "午饭");
		transfer.findViewById(R.id.submit_button).performClick();
		TransferToAccountOrderActivity order = Flow.next(transfer, TransferToAccountOrderActivity.class);
		assertEquals(payee.trueName, ((TextView) order.findViewById(R.id.payee_name)).getText().toString());
		order.findViewById(R.id.submit_button).performClick();
		AffirmPayActivity pay = pay(order);
		// The payee gains 20.00 (2000 units), and the user drops from 10000 to 8000, so no fee
		// applies to this transfer.
		Flow.waitFor(() -> payee.balance == 2000);
		assertEquals(8000, user.balance);
		CardsFlow.dialogWith(R.id.image_icon);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Flow.next(pay, MainTabActivity.class);
	}

	@Test
	public void transferToBankCard() {
		TransferToBankCardActivity transfer = open(TransferToBankCardActivity.class);
		// Both amounts set and twelve banks listed show that the form has finished loading.
		Flow.waitFor(() -> transfer.maxAmount == 10000 && transfer.limitAmount > 0 && transfer.bankAdapter.getCount() == 12);
		transfer.cardNumberEdit.requestFocus();
		Flow.type(transfer, R.id.card_number_input_view, "6221030000007777");
		// Moving focus off the card number makes the form look up the bank for the typed number.
		transfer.branchBankEdit.requestFocus();
		Flow.waitFor(() -> "中国银行".equals(transfer.bankNameView.getText().toString()));
		Flow.type(transfer, R.id.bank_payee_name_input_view, "王小明");
		// Row 6 of the province list yields the area and city asserted on the sent order below.
		pickRegion(transfer.provinceView, 6);
		// phone_input_view is the branch field: branchBankEdit reads back what is typed here.
		Flow.type(transfer, R.id.phone_input_view, "观前支行");
		Flow.type(transfer, R.id.amount_input_view, "30");
		Flow.type(transfer, R.id.memo_input_view, "房租");
		transfer.findViewById(R.id.submit_button).performClick();
		TransferToBankCardOrderActivity order = Flow.next(transfer, TransferToBankCardOrderActivity.class);
		assertEquals("1.00", ((TextView) order.findViewById(R.id.order_fees_view)).getText().toString());
		order.findViewById(R.id.submit_button).performClick();
		AffirmPayActivity pay = pay(order);
		// 30.00 plus a 1.00 fee is 3100 units, so the balance becomes 10000 - 3100 = 6900.
		Flow.waitFor(() -> user.balance == 6900);
		State.Order sent = CardsSetup.lastOrder(rule.server);
		assertEquals("王小明/江苏省/苏州市/观前支行", sent.accName + "/" + sent.area + "/" + sent.city + "/" + sent.branch);
		CardsFlow.dialogWith(R.id.cancel_btn).findViewById(R.id.cancel_btn).performClick();
		Flow.next(pay, MainTabActivity.class);

		// Reopening the form and entering the same card number refills the payee name and branch
		// from the transfer just made.
		TransferToBankCardActivity again = CardsFlow.openEntry(Flow.login("13800000003", "abc12345"), TransferToBankCardActivity.class).get();
		again.cardNumberEdit.requestFocus();
		Flow.type(again, R.id.card_number_input_view, "6221030000007777");
		again.branchBankEdit.requestFocus();
		Flow.waitFor(() -> "王小明".equals(again.payeeNameEdit.getText().toString()));
		assertEquals("观前支行", again.branchBankEdit.getText().toString());
	}

	MobileRechargeActivity openMobileRecharge() {
		MainTabActivity main = Flow.login("13800000003", "abc12345");
		main.tabHost.setCurrentTab(2);
		// Idling the main looper lets tab 2 lay out its content before its recharge row is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.account_mobile_recharge_row).performClick();
		return Flow.next(main, MobileRechargeActivity.class);
	}

	@Test
	public void mobileTopUpByBalance() {
		MobileRechargeActivity recharge = openMobileRecharge();
		Flow.type(recharge, R.id.phone, "13912345678");
		// The product grid becomes usable only after the typed number has been looked up.
		Flow.waitFor(() -> recharge.amountAdapter.isEnabled());
		assertEquals(8, recharge.amountAdapter.getCount());
		assertTrue(recharge.contactNameView.getText().toString().contains("移动"));
		GridView grid = (GridView) recharge.findViewById(R.id.amount_grid);
		// Cell 3 sells for 49.75, so the balance falls by 4975.
		grid.performItemClick(null, 3, 3);
		pay(recharge);
		Flow.waitFor(() -> user.balance == 10000 - 4975);
		State.Order topup = CardsSetup.lastOrder(rule.server);
		// The top-up status turns to 1 some time after payment, so it is polled.
		Flow.waitFor(() -> "1".equals(topup.topupStatus));
		assertEquals("13912345678", topup.mobile);
	}

	@Test
	public void mobileTopUpHistoryPaysAnUnpaidOne() {
		MobileRechargeActivity recharge = openMobileRecharge();
		Flow.type(recharge, R.id.phone, "13800000003");
		Flow.waitFor(() -> recharge.amountAdapter.isEnabled());
		((GridView) recharge.findViewById(R.id.amount_grid)).performItemClick(null, 0, 0);
		// Cancelling in the cashier leaves an unpaid top-up, which the history then lists.
		Flow.next(recharge, AffirmPayActivity.class).findViewById(R.id.cancel_btn).performClick();
		ViewGroup bar = (ViewGroup) recharge.getActionBar().getCustomView();
		// The history button is the last child of the custom action bar.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		MobileRechargeHistoryActivity history = Flow.next(recharge, MobileRechargeHistoryActivity.class);
		Flow.waitFor(() -> history.adapter.getCount() == 1);
		assertTrue(history.adapter.isEnabled(0));
		ListView list = (ListView) history.findViewById(R.id.list);
		list.performItemClick(null, 0, 0);
		pay(history);
		// The first product sells for 9.95, so paying the unpaid order takes 995.
		Flow.waitFor(() -> user.balance == 10000 - 995);
	}

	/** Opens a region picker (province or city) and taps its row at position. */
	static void pickRegion(TextView anchor, int position) {
		anchor.performClick();
		// The picker is a popup window, so its list is found through the application's latest
		// popup and not through the activity's views.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		items.performItemClick(null, position, position);
	}
}
