/*
 * Robolectric checks of the bank-card rules. They cover the order in which the withdraw form names
 * missing fields, the province and city picker, how the card cache merges cards bound for both
 * roles, the real-name check on withdraw binding, a wrong pay password, a quick-pay number the
 * lookup does not match, and deleting a card that has vanished from the server. Most tests build a
 * screen directly with Robolectric.buildActivity after Flow.login, instead of navigating to it.
 * Toast checks compare against the app's string resources through text and assertToast, and
 * CardsJobsTest.pickRegion drives the region popups.
 */
package com.syralor.tfb.activity.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.data.CardsListener;
import com.syralor.tfb.model.CardItem;
import com.syralor.tfb.picker.RegionData;

import backend.CardsSetup;
import backend.State;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsRulesTest {

	@Rule
	public ServerRule rule = new ServerRule();

	State.User user;

	@Before
	public void setUp() {
		// This is the same static reset as in CardsJobsTest, so cards cached by an earlier test
		// are not reused.
		CardCache.needsRefresh = true;
		user = rule.server.createUser("13800000004", "13800000004", "abc12345", "135790", true, 10000);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void assertToast(int id) {
		// Only the latest toast is compared, so each check must come straight after the action
		// that raised it.
		assertEquals(text(id), ShadowToast.getTextOfLatestToast());
	}

	BindDrawCardActivity openBindDrawCard() {
		// The login must happen before the screen is built. The wait below returns once the bank
		// list holds at least one entry.
		Flow.login("13800000004", "abc12345");
		BindDrawCardActivity bind = Robolectric.buildActivity(BindDrawCardActivity.class).setup().get();
		Flow.waitFor(() -> bind.bankAdapter.getCount() > 0);
		return bind;
	}

	static void enterCard(BindDrawCardActivity bind, String number) {
		// Moving focus from the number field to the branch field starts the card lookup. The wait
		// ends when the bank name becomes visible.
		bind.cardNoInput.requestFocus();
		Flow.type(bind, R.id.edit_card_no, number);
		bind.branchInput.requestFocus();
		Flow.waitFor(() -> bind.bankNameView.getVisibility() == android.view.View.VISIBLE);
	}

	@Test
	public void drawCardFormNamesTheFirstMissingFieldAndRefusesCreditCards() {
		BindDrawCardActivity bind = openBindDrawCard();
		TextView submit = (TextView) bind.findViewById(R.id.bind_draw_card_submit);
		// With nothing entered, submit names the card number first.
		submit.performClick();
		assertToast(R.string.inputCardNumIsEmpty);
		enterCard(bind, "6251010000001111");
		// A credit card is refused as soon as the lookup finishes, before any submit. Submitting
		// afterwards reports a bank error.
		assertToast(R.string.creditCardCanNotBeDrawCard);
		submit.performClick();
		assertToast(R.string.bankError);
		enterCard(bind, "6221040000004321");
		// A debit number is shown grouped in fours: 16 digits become four blocks of four.
		assertEquals("6221 0400 0000 4321", bind.cardNoInput.getText().toString());
		submit.performClick();
		assertToast(R.string.provinceAndCityCanNotBeEmpty);
		// Province position 0 is enough to pass the region check. The later checks move on to the
		// branch, then its format, then the agreement box.
		CardsJobsTest.pickRegion(bind.provinceView, 0);
		submit.performClick();
		assertToast(R.string.branchBankCanNotBeEmpty);
		// A branch made only of digits is refused with branchBank_error, while a Chinese branch
		// name passes.
		Flow.type(bind, R.id.edit_branch_bank, "1234");
		submit.performClick();
		assertToast(R.string.branchBank_error);
		Flow.type(bind, R.id.edit_branch_bank, "朝阳支行");
		submit.performClick();
		assertToast(R.string.agreementToNext);
		((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
		assertTrue(submit.isEnabled());
	}

	@Test
	public void pickerListsTheCitiesOfTheChosenProvince() {
		BindDrawCardActivity bind = openBindDrawCard();
		bind.branchInput.requestFocus();
		// Picking a province fills in a city at once: position 4 gives 广东省 with 深圳市.
		CardsJobsTest.pickRegion(bind.provinceView, 4);
		assertEquals("广东省", bind.provinceView.getText().toString());
		assertEquals("深圳市", bind.cityView.getText().toString());
		bind.cityView.performClick();
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// The city popup is built for the chosen province and holds 21 entries here; position 1 is
		// 广州市.
		assertEquals(21, cities.getAdapter().getCount());
		cities.performItemClick(null, 1, 1);
		assertEquals("广州市", bind.cityView.getText().toString());
		CardsJobsTest.pickRegion(bind.provinceView, 0);
		// Switching to position 0 replaces both the city shown and cityItems, which then has a
		// single entry.
		assertEquals("北京市", bind.cityView.getText().toString());
		assertEquals(1, bind.cityItems.length);
		// The region map is expected to give equal results for the short key 广 and for 广东省.
		assertEquals(RegionData.getRegions().get("广东省"), RegionData.getRegions().get("广"));
	}

	@Test
	public void cardListHoldsEachBoundCardOnceWithItsRoles() {
		// Three cards are bound: one for both roles, one for quick pay only and one for withdrawal
		// only. The merged list must hold each card once.
		State.Card both = CardsSetup.addCard(rule.server, user, "6221010000001234", true, true);
		State.Card quick = CardsSetup.addCard(rule.server, user, "6251060000005678", true, false);
		State.Card draw = CardsSetup.addCard(rule.server, user, "6221020000009999", false, true);
		Flow.login("13800000004", "abc12345");
		List<CardItem> cards = new ArrayList<>();
		// The listener simply collects whatever list the cache hands to it.
		CardsListener into = cards::addAll;
		// The login starts a card load that clears needsRefresh. Loading the merged cards before
		// that would race with it.
		Flow.waitFor(() -> !CardCache.needsRefresh);
		CardCache.loadMergedCards(RuntimeEnvironment.getApplication(), into);
		assertEquals(3, cards.size());
		for (CardItem card : cards) {
			// Every card is quick-pay except the withdraw-only one, and every card can withdraw
			// except the quick-pay-only one. The serial number is the assertion message.
			boolean fast = !card.getBindSerialno().equals(draw.serial);
			boolean drawable = !card.getBindSerialno().equals(quick.serial);
			assertEquals(card.getBindSerialno(), fast, card.isFastCard());
			assertEquals(card.getBindSerialno(), drawable, card.isDrawCard());
		}
		// The card bound for both roles becomes the default.
		assertEquals(both.serial, CardCache.defaultCard.getBindSerialno());
		assertEquals("6221010000001234", CardCache.defaultCard.getCardNo());
	}

	@Test
	public void withdrawCardNeedsRealNameWhileQuickPayCardDoesNot() {
		// false marks this user as lacking what the withdraw path checks for; the balance is 0.
		rule.server.createUser("13800000005", "13800000005", "abc12345", "135790", false, 0);
		Flow.login("13800000005", "abc12345");
		BindCardActivity choose = Robolectric.buildActivity(BindCardActivity.class).setup().get();
		choose.findViewById(R.id.rl_draw_card).performClick();
		// Tapping the withdraw option starts no screen and shows a dialog instead. Quick-pay
		// binding then goes on to the password screen with type 1.
		assertNull(shadowOf(choose).getNextStartedActivity());
		assertFalse(choose.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		choose.findViewById(R.id.rl_pay_card).performClick();
		Intent next = shadowOf(choose).getNextStartedActivity();
		assertEquals(CheckPayPwdActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	public void wrongPayPasswordStopsAtThePasswordScreen() {
		Flow.login("13800000004", "abc12345");
		CheckPayPwdActivity pwd = Robolectric.buildActivity(CheckPayPwdActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		Flow.type(pwd, R.id.paypassword, "000000");
		pwd.findViewById(R.id.confirm_btn).performClick();
		// The toast text comes from the server's reply, so the test waits for it and matches with
		// contains.
		Flow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("支付密码错误"));
		assertNull(shadowOf(pwd).getNextStartedActivity());
	}

	@Test
	public void quickPayCardRefusedByBinOffersCardTypeAndSupportedBanks() {
		Flow.login("13800000004", "abc12345");
		BindFastCardActivity bind = Robolectric.buildActivity(BindFastCardActivity.class).setup().get();
		// Ten supported banks must be loaded first; the bank adapter later holds the same ten.
		Flow.waitFor(() -> bind.supportedBanks.size() == 10);
		bind.cardNoEdit.requestFocus();
		Flow.type(bind, R.id.bind_fast_card_no_edit, "6221110000001111");
		bind.findViewById(R.id.bind_fast_mobile_edit).requestFocus();
		// For this number, the screen shows the bank hint, makes the card-type text clickable and
		// opens a popup to choose the type, while bankSegment stays null.
		Flow.waitFor(() -> bind.bankSelectHint.getVisibility() == android.view.View.VISIBLE && bind.cardTypeText.isClickable()
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNull(bind.bankSegment);
		// item1 of that popup picks debit, and tapping the hint afterwards opens the bank dialog.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item1).performClick();
		assertEquals(text(R.string.text_account_type_debit), bind.cardTypeText.getText().toString());
		assertEquals(10, bind.bankAdapter.getCount());
		bind.bankSelectHint.performClick();
		assertTrue(bind.bankDialog.isShowing());
	}

	@Test
	public void bindingAQuickPayCardThatIsGonePrefillsNoOtherCard() {
		State.Card gone = CardsSetup.addCard(rule.server, user, "6221010000001234", true, false);
		CardsSetup.addCard(rule.server, user, "6221020000005678", true, false);
		Flow.login("13800000004", "abc12345");
		CardsManageActivity cards = Robolectric.buildActivity(CardsManageActivity.class).setup().get();
		// Both cards must be listed before the server-side removal.
		Flow.waitFor(() -> cards.cardsAdapter.getCount() == 2);
		// The card is unbound elsewhere while the list is shown.
		user.cards.remove(gone);
		// The cache is marked stale after the removal. The test expects the password screen with
		// type 2 and no fastCard extra, rather than some other card in the removed one's place.
		CardCache.needsRefresh = true;
		// getView with a null convert view builds a fresh row for position 0, so its delete button
		// can be tapped without laying the list out.
		cards.cardsAdapter.getView(0, null, cards.cardList).findViewById(R.id.fast_card_delete_button).performClick();
		// A one-slot array lets the lambda keep the intent it polled, because locals used in
		// lambdas must be effectively final.
		Intent[] pwd = new Intent[1];
		Flow.waitFor(() -> (pwd[0] = shadowOf(cards).getNextStartedActivity()) != null);
		assertEquals(2, pwd[0].getIntExtra("type", 0));
		assertNull(pwd[0].getSerializableExtra("fastCard"));
	}
}
