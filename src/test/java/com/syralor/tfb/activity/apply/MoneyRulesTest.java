/*
 * Checks the input rules of the money screens without navigating to them: setUp logs in a user
 * holding 60000.00 yuan, and start builds each screen directly. submitShows types an amount,
 * clicks submit and compares the latest toast with an expected message. A chain of such calls
 * therefore shows which check fires first for each bad input. Later tests cover the characters the
 * forms drop as they are typed, how payees from history fill the forms, and the spacing of mobile
 * numbers. The last ones cover stale bound cards and row recycling in the card and payee list
 * adapters.
 */
package com.syralor.tfb.activity.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.model.CardItem;

import backend.CardsSetup;
import backend.State;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {

	@Rule
	public ServerRule rule = new ServerRule();

	State.User user;

	/** 60000.00 yuan: above the withdraw (50000) and transfer (20000) single limits. */
	@Before
	public void setUp() {
		// Card lookups reload on first use, so the cards a test adds are seen.
		CardCache.needsRefresh = true;
		user = rule.server.createUser("13800000006", "13800000006", "abc12345", "135790", true, 6000000);
		Flow.login("13800000006", "abc12345");
	}

	static <T extends Activity> T start(Class<T> cls) {
		// The screen is built without navigation and relies on the login done in setUp.
		return Robolectric.buildActivity(cls).setup().get();
	}

	static void submitShows(Activity a, int button, String amount, int amountField, int message) {
		Flow.type(a, amountField, amount);
		a.findViewById(button).performClick();
		// Only the latest toast is compared, so each call must raise a new toast for its message
		// to be checked.
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chargeRefusesEmptyZeroAndOverLimitAmounts() {
		ChargeActivity charge = start(ChargeActivity.class);
		TextView hint = (TextView) charge.findViewById(R.id.hint);
		// Waiting for the server's limits keeps the over-limit check from running against an
		// unloaded limit.
		Flow.waitFor(() -> charge.limitAmount > 0);
		assertEquals("单笔限额50000.00元，单日限额200000.00元", hint.getText().toString());
		submitShows(charge, R.id.submit, "", R.id.amount, R.string.input_amount_hint);
		submitShows(charge, R.id.submit, "0", R.id.amount, R.string.input_amount_invalid);
		// 50000.01 is one cent over the single limit shown in the hint.
		submitShows(charge, R.id.submit, "50000.01", R.id.amount, R.string.charge_above_balance);
		// None of the refused amounts starts another screen.
		assertEquals(null, shadowOf(charge).getNextStartedActivity());
	}

	@Test
	public void withdrawRefusesOverBalanceOverLimitAndNoCardThenOffersToBindOne() {
		// Sets both the balance and the withdrawable amount to 55000.00 yuan.
		user.balance = user.drawable = 5500000;
		WithdrawActivity withdraw = start(WithdrawActivity.class);
		TextView action = (TextView) withdraw.findViewById(R.id.card_action_view);
		Flow.waitFor(() -> withdraw.availableBalance > 0 && withdraw.withdrawLimit > 0 && action.getText().length() > 0);
		// 55000.01 exceeds the balance and opens a dialog instead of a toast, so the dialog is
		// dismissed before the next checks.
		Flow.type(withdraw, R.id.amount_edit, "55000.01");
		withdraw.findViewById(R.id.confirm_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// 50000.01 fits within the balance but breaks the 50000 single limit.
		submitShows(withdraw, R.id.confirm_btn, "50000.01", R.id.amount_edit, R.string.ProtocolFile_Page_Single_Limit_Hint);
		// An allowed amount with no bound withdraw card is refused for the missing card.
		submitShows(withdraw, R.id.confirm_btn, "100", R.id.amount_edit, R.string.ProtocolFile_Page_Draw_Card_Empty);
		action.performClick();
		Intent bind = shadowOf(withdraw).getNextStartedActivity();
		assertEquals(CheckPayPwdActivity.class.getName(), bind.getComponent().getClassName());
		// The card action opens pay-password checking with type 2 and WithdrawActivity as
		// fromPage, which is the way into binding a card.
		assertEquals(2, bind.getIntExtra("type", 0));
		assertEquals(WithdrawActivity.class, bind.getSerializableExtra("fromPage"));
	}

	@Test
	public void withdrawFeeAndTotalAreShownInYuan() {
		CardsSetup.addCard(rule.server, user, "6221010000001234", false, true);
		CardCache.needsRefresh = true;
		WithdrawActivity withdraw = start(WithdrawActivity.class);
		Flow.waitFor(() -> withdraw.selectedCard != null && withdraw.withdrawLimit > 0);
		Flow.type(withdraw, R.id.amount_edit, "1234.56");
		withdraw.findViewById(R.id.confirm_btn).performClick();
		WithdrawOrderActivity order = Flow.next(withdraw, WithdrawOrderActivity.class);
		assertEquals("1234.56", ((TextView) order.findViewById(R.id.amount_view)).getText().toString());
		// The fee for 1234.56 shows as 1.23, against 1.00 for 50 in MoneyJobsTest.
		assertEquals("1.23", ((TextView) order.findViewById(R.id.fee_info_view)).getText().toString());
		order.findViewById(R.id.confirm_btn).performClick();
		AffirmPayActivity pay = Flow.next(order, AffirmPayActivity.class);
		// The cashier total is the amount plus the fee: 1234.56 + 1.23 = 1235.79.
		assertEquals("1235.79", ((TextView) pay.findViewById(R.id.text_total)).getText().toString());
	}

	@Test
	public void transferToAccountRefusesMissingSelfZeroOverBalanceAndOverLimit() {
		// 25000.00 yuan, so an amount can break the 20000 single limit while still fitting the
		// balance.
		user.balance = 2500000;
		TransferToAccountActivity transfer = start(TransferToAccountActivity.class);
		Flow.waitFor(() -> transfer.maxAmount > 0 && transfer.limitAmount > 0);
		// An empty payee account is reported even when an amount is given, so this check comes
		// before the amount checks.
		submitShows(transfer, R.id.submit_button, "10", R.id.amount_input_view, R.string.account_cannot_empty);
		Flow.type(transfer, R.id.account_input_view, "13800000006");
		submitShows(transfer, R.id.submit_button, "", R.id.amount_input_view, R.string.amount_cannot_empty);
		// The user's own number is refused as payee.
		submitShows(transfer, R.id.submit_button, "10", R.id.amount_input_view, R.string.can_not_self);
		Flow.type(transfer, R.id.account_input_view, "13800000009");
		((CheckBox) transfer.findViewById(R.id.name_check_view)).setChecked(true);
		// With the name check on, an empty payee name is refused.
		submitShows(transfer, R.id.submit_button, "10", R.id.amount_input_view, R.string.should_input_payee);
		((CheckBox) transfer.findViewById(R.id.name_check_view)).setChecked(false);
		submitShows(transfer, R.id.submit_button, "0", R.id.amount_input_view, R.string.cannot_send_0);
		// 20000.01 is under the balance but over the single limit.
		submitShows(transfer, R.id.submit_button, "20000.01", R.id.amount_input_view, R.string.account_exceed_limit);
		Flow.type(transfer, R.id.amount_input_view, "25000.01");
		// 25000.01 breaks both the balance and the limit, yet it gets the over-balance dialog, so
		// the balance check runs first. The dialog's confirm button leads to ChargeActivity.
		transfer.findViewById(R.id.submit_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertEquals(ChargeActivity.class.getName(), shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void payeeNameBranchAndMemoKeepOnlyAllowedCharacters() {
		TransferToAccountActivity transfer = start(TransferToAccountActivity.class);
		Flow.type(transfer, R.id.payee_name_input_view, "张San 3!");
		// Spaces, digits and punctuation are dropped from the account payee name, while Latin
		// letters stay.
		assertEquals("张San", transfer.nameEdit.getText().toString());
		Flow.type(transfer, R.id.memo_input_view, "<午饭>&钱");
		// The memo loses <, > and &.
		assertEquals("午饭钱", transfer.memoEdit.getText().toString());
		TransferToBankCardActivity card = start(TransferToBankCardActivity.class);
		Flow.type(card, R.id.bank_payee_name_input_view, "王_小明1");
		// Bank payee names lose underscores and digits.
		assertEquals("王小明", card.payeeNameEdit.getText().toString());
		Flow.type(card, R.id.phone_input_view, "观前@支行1");
		// The branch field drops @ but, unlike the names, keeps digits.
		assertEquals("观前支行1", card.branchBankEdit.getText().toString());
	}

	@Test
	public void bankCardTransferRefusesShortNumbersNumericBranchesAndCreditCards() {
		TransferToBankCardActivity card = start(TransferToBankCardActivity.class);
		Flow.waitFor(() -> card.maxAmount > 0 && card.limitAmount > 0);
		Flow.type(card, R.id.card_number_input_view, "62210300000077");
		// A 14-digit card number fails the format check.
		submitShows(card, R.id.submit_button, "10", R.id.amount_input_view, R.string.cardnumber_format_error);
		card.cardNumberEdit.requestFocus();
		Flow.type(card, R.id.card_number_input_view, "6251030000007777");
		Flow.type(card, R.id.phone_input_view, "123");
		// A branch made only of digits is refused.
		submitShows(card, R.id.submit_button, "10", R.id.amount_input_view, R.string.branch_bank_cannot_number);
		card.branchBankEdit.requestFocus();
		Flow.type(card, R.id.phone_input_view, "观前支行");
		// The lookup for this number sets cardType to 2 and raises the debit-card toast without
		// any submit.
		Flow.waitFor(() -> "2".equals(card.cardType));
		assertEquals(card.getString(R.string.has_to_bind_debit_card), ShadowToast.getTextOfLatestToast());
		MoneyJobsTest.pickRegion(card.provinceView, 0);
		// Even with a region picked, the submit is still refused for this card type.
		submitShows(card, R.id.submit_button, "10", R.id.amount_input_view, R.string.has_to_bind_debit_card);
	}

	@Test
	public void payeesFromTheHistoryFillTheTransferForms() {
		State.User payee = rule.server.createUser("13800000009", "13800000009", "abc12345", "135790", true, 0);
		CardsSetup.rememberAccountPayee(rule.server, user, payee);
		// One account payee and one card payee are stored on the server for this user.
		CardsSetup.rememberCardPayee(rule.server, user, "6221030000007777", "王小明", "江苏省", "苏州市", "观前支行");

		ActivityController<TransferToAccountActivity> transfer = Robolectric.buildActivity(TransferToAccountActivity.class).setup();
		transfer.get().findViewById(R.id.payee_choice_button).performClick();
		// Type 1 opens the account payee list; type 2 below opens the card payee list.
		choosePayee(transfer.get(), 1);
		assertEquals("13800000009", ((TextView) transfer.get().findViewById(R.id.account_input_view)).getText().toString());
		assertEquals(payee.trueName, transfer.get().nameEdit.getText().toString());

		ActivityController<TransferToBankCardActivity> card = Robolectric.buildActivity(TransferToBankCardActivity.class).setup();
		card.get().findViewById(R.id.bank_payee_choice_button).performClick();
		choosePayee(card.get(), 2);
		TransferToBankCardActivity form = card.get();
		// The chosen card number comes back spaced in groups of four.
		assertEquals("6221 0300 0000 7777", form.cardNumberEdit.getText().toString());
		assertEquals("王小明/江苏省/苏州市/观前支行/中国银行", form.payeeNameEdit.getText() + "/" + form.provinceView.getText()
				+ "/" + form.cityView.getText() + "/" + form.branchBankEdit.getText() + "/" + form.bankNameView.getText());
		// A payee taken from history locks the name field.
		assertFalse(form.payeeNameEdit.isEnabled());
	}

	@Test
	public void mobileNumberIsSpacedAndOnlyAFullOneLooksUpItsProducts() {
		MobileRechargeActivity recharge = start(MobileRechargeActivity.class);
		Flow.type(recharge, R.id.phone, "1391234");
		// Digits are grouped 3-4-4 with two spaces between groups as they are typed.
		assertEquals("139  1234", recharge.phoneInput.getText().toString());
		// Seven digits are not enough to query products.
		assertFalse(recharge.amountAdapter.isEnabled());
		Flow.type(recharge, R.id.phone, "13912345678");
		assertEquals("139  1234  5678", recharge.phoneInput.getText().toString());
		Flow.waitFor(() -> recharge.amountAdapter.isEnabled());
		View cell = recharge.amountAdapter.getView(0, null, null);
		assertEquals("10元", ((TextView) cell.findViewById(R.id.tv_money)).getText().toString());
		// The first product has a face value of 10 and sells for 9.95.
		assertEquals("售价9.95元", ((TextView) cell.findViewById(R.id.tv_sale_money)).getText().toString());
	}

	@Test
	public void editedCardNumberDropsTheBoundCardItMatchedBefore() {
		CardsSetup.addCard(rule.server, user, "6221010000001234", false, true);
		CardCache.needsRefresh = true;
		TransferToBankCardActivity card = start(TransferToBankCardActivity.class);
		Flow.waitFor(() -> card.maxAmount > 0 && card.limitAmount > 0);
		card.cardNumberEdit.requestFocus();
		Flow.type(card, R.id.card_number_input_view, "6221010000001234");
		card.branchBankEdit.requestFocus();
		// Typing a bound card's number attaches that card's bind serial number once the lookup
		// returns.
		Flow.waitFor(() -> card.bindSerialNo != null);
		card.cardNumberEdit.requestFocus();
		Flow.type(card, R.id.card_number_input_view, "6221030000007777");
		card.branchBankEdit.requestFocus();
		Flow.waitFor(() -> "中国银行".equals(card.bankNameView.getText().toString()));
		Flow.type(card, R.id.bank_payee_name_input_view, "王小明");
		MoneyJobsTest.pickRegion(card.provinceView, 6);
		Flow.type(card, R.id.phone_input_view, "观前支行");
		Flow.type(card, R.id.amount_input_view, "30");
		card.findViewById(R.id.submit_button).performClick();
		// A one-element array lets the lambda store the intent it polls for.
		Intent[] order = new Intent[1];
		Flow.waitFor(() -> (order[0] = shadowOf(card).getNextStartedActivity()) != null);
		assertEquals("6221030000007777", order[0].getStringExtra("cardNum"));
		// Editing to another number drops the serial, so the order carries only the new card
		// number.
		assertNull(order[0].getStringExtra("bind_serialno"));
	}

	@Test
	public void cardChoosersHandOnNoOtherCardWhenTheTappedOneIsGone() {
		State.Card fastGone = CardsSetup.addCard(rule.server, user, "6221010000001234", true, false);
		CardsSetup.addCard(rule.server, user, "6221020000005678", true, false);
		State.Card drawGone = CardsSetup.addCard(rule.server, user, "6221030000007777", false, true);
		CardsSetup.addCard(rule.server, user, "6221040000004321", false, true);
		CardCache.needsRefresh = true;
		ChooseDrawCardActivity choose = start(ChooseDrawCardActivity.class);
		// Four cards are listed: two quick-pay cards and two withdraw cards.
		Flow.waitFor(() -> choose.adapter.getCount() == 4);
		// Both tapped cards are unbound elsewhere while the list is shown.
		user.cards.remove(fastGone);
		user.cards.remove(drawGone);
		CardCache.needsRefresh = true;
		ListView list = (ListView) choose.findViewById(R.id.card_list);
		// Tapping position 0, a removed card, still starts the next screen, but with no fastCard.
		list.performItemClick(null, 0, 0);
		Intent[] pwd = new Intent[1];
		Flow.waitFor(() -> (pwd[0] = shadowOf(choose).getNextStartedActivity()) != null);
		assertNull(pwd[0].getSerializableExtra("fastCard"));
		list.performItemClick(null, 2, 2);
		// Position 2, the other removed card, returns a result with no drawCard instead of a
		// substitute.
		assertNull(shadowOf(choose).getResultIntent().getSerializableExtra("drawCard"));
	}

	@Test
	public void recycledRowsKeepTheirKindAndCheckMark() {
		Context c = RuntimeEnvironment.getApplication();
		CardItem fastOnly = new CardItem();
		CardItem drawCard = new CardItem();
		drawCard.setDrawCard(true);
		CardListAdapter cards = new CardListAdapter(c, Arrays.asList(fastOnly, drawCard));
		// Row 0's view is passed as convertView for row 1, so the draw card is drawn into a
		// recycled quick-pay row.
		View row = cards.getView(1, cards.getView(0, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.drawcard_list_item_check).getVisibility());

		PayeeAdapter payees = new PayeeAdapter(c, Arrays.asList(c.getString(R.string.out_transfer_list), "王小明", "张三",
				c.getString(R.string.last_five_records), "李四", "赵六", "钱七"));
		// Positions 0 and 3 are group titles, and titles cannot be clicked.
		assertFalse(payees.isEnabled(3));
		ListView list = new ListView(c);
		list.setAdapter(payees);
		View probe = payees.getView(1, null, list);
		probe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		// One item row is measured at 480 px wide, and the list is sized to exactly two such rows.
		int height = 2 * probe.getMeasuredHeight();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, height);
		// Scrolls down a few pixels at a time; each row shown keeps the layout of its own kind.
		for (int step = 0; step < 40; step++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				int position = list.getFirstVisiblePosition() + i;
				// Title rows show their text in the group-title view, and every other row uses the
				// item view.
				int id = position == 0 || position == 3 ? R.id.payee_list_group_title : R.id.payee_list_item_text;
				assertEquals(payees.getItem(position).toString(), ((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
			}
			// Each step scrolls a third of a row, so rows keep leaving and re-entering through
			// recycled views.
			list.scrollListBy(height / 6);
		}
		// Forty steps of a third of a row pass the seven entries and end on the last one, position
		// 6.
		assertEquals(6, list.getLastVisiblePosition());
	}

	/** Follows the payee list the form opened, taps its first payee and hands the result back. */
	static void choosePayee(Activity form, int type) {
		// The form started the payee list for a result, and that intent is kept to feed the result
		// back.
		Intent open = shadowOf(form).peekNextStartedActivityForResult().intent;
		assertEquals(type, open.getIntExtra("type", 0));
		ChoosePayeeActivity choose = Flow.next(form, ChoosePayeeActivity.class);
		// Two entries: a group title and the one remembered payee.
		Flow.waitFor(() -> choose.adapter.getCount() == 2);
		ViewGroup content = (ViewGroup) choose.findViewById(android.R.id.content);
		((ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).performItemClick(null, 1, 1);
		// receiveResult hands the chooser's result code and data to the form's onActivityResult,
		// since the result is not delivered on its own here.
		shadowOf(form).receiveResult(open, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}
}
