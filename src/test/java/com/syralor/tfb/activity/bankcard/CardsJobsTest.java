/*
 * Robolectric journeys through the bank-card screens, run against the in-process server that
 * ServerRule holds: listing bound cards, deleting one, and binding a quick-pay card and a withdraw
 * card. Each test either seeds cards on the server with CardsSetup or creates them through the UI,
 * drives the screens with the Flow helpers, and then checks both the UI and the server's
 * user.cards. openCards logs in and lays the list out so that its rows exist as views.
 * CardsRulesTest reuses swipe and pickRegion. Where a success dialog appears, the test idles the
 * main looper for three seconds before checking that the dialog and its screen have closed.
 */
package com.syralor.tfb.activity.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.CardsFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.activity.cashier.SmsValidateActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest {

	/**
	 * JUnit builds a fresh test instance, and so a fresh ServerRule, for each test.
	 */
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * The account created in setUp; tests add cards to it and read its cards list back from the
	 * server.
	 */
	State.User user;

	@Before
	public void setUp() {
		// CardCache.needsRefresh is static, so it survives from one test to the next in the same
		// process. Setting it makes the next login load cards from this test's server instead of
		// keeping an earlier test's data.
		CardCache.needsRefresh = true;
		// The boolean is true here, while CardsRulesTest creates a user with false to show the
		// withdraw-card path being refused. The last argument is the balance in cents.
		user = rule.server.createUser("13800000002", "13800000002", "abc12345", "135790", true, 10000);
	}

	ActivityController<CardsManageActivity> openCards(int count) {
		// Logs in and opens the card-management screen through the normal entry.
		ActivityController<CardsManageActivity> cards = CardsFlow.openEntry(Flow.login("13800000002", "abc12345"), CardsManageActivity.class);
		ListView list = (ListView) cards.get().findViewById(R.id.manage_cards_list);
		// Waits until the adapter holds exactly count rows, since the list is filled after the
		// server replies.
		Flow.waitFor(() -> list.getAdapter().getCount() == count);
		// A ListView that was never measured and laid out has no child views, so getChildAt and
		// the row tops that swipe reads would be missing. A height spec of 0 is UNSPECIFIED mode,
		// and the layout then fixes the list at 480 by 800.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 480, 800);
		return cards;
	}

	@Test
	public void listBoundCards() {
		CardsSetup.addCard(rule.server, user, "6221010000001234", true, true);
		CardsSetup.addCard(rule.server, user, "6251060000005678", true, false);
		ListView list = (ListView) openCards(2).get().findViewById(R.id.manage_cards_list);
		// Rows are checked by position: the second bank name is expected at row 0 and the first at
		// row 1, so these assertions also fix the list's order.
		View row = list.getChildAt(1);
		assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.card_bank_name)).getText().toString());
		ImageView logo = (ImageView) row.findViewById(R.id.logo);
		// Compares the resource id that Robolectric's shadow records as the source of the logo
		// drawable.
		assertEquals(R.drawable.b1001, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.card_bank_name)).getText().toString());
	}

	@Test
	public void deleteBoundCard() {
		CardsSetup.addCard(rule.server, user, "6221010000001234", true, true);
		ActivityController<CardsManageActivity> controller = openCards(1);
		CardsManageActivity cards = controller.get();
		ListView list = (ListView) cards.findViewById(R.id.manage_cards_list);
		// The swipe opens a popup window, and tapping its first child starts the delete. A confirm
		// dialog then comes before the pay-password screen.
		swipe(list, 0);
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		CheckPayPwdActivity pwd = Flow.next(cards, CheckPayPwdActivity.class);
		Flow.type(pwd, R.id.paypassword, "135790");
		pwd.findViewById(R.id.confirm_btn).performClick();
		// Waits on the server's card list rather than on the UI, so the unbind is known to have
		// reached the server.
		Flow.waitFor(() -> user.cards.isEmpty());
		Dialog done = CardsFlow.dialogWith(R.id.image_icon);
		// The success dialog found above is expected to have dismissed itself, and the password
		// screen to have finished, within three seconds of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(done.isShowing());
		assertTrue(pwd.isFinishing());
		// The list only reaches zero rows after this pause and resume cycle, after which the empty
		// view is shown.
		controller.pause().resume();
		Flow.waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void bindQuickPayCreditCard() {
		CardsManageActivity cards = openCards(0).get();
		ViewGroup bar = (ViewGroup) cards.getActionBar().getCustomView();
		// The last child of the custom action bar is the add-card button.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		BindCardActivity choose = Flow.next(cards, BindCardActivity.class);
		choose.findViewById(R.id.rl_pay_card).performClick();
		CheckPayPwdActivity pwd = Flow.next(choose, CheckPayPwdActivity.class);
		Flow.type(pwd, R.id.paypassword, "135790");
		pwd.findViewById(R.id.confirm_btn).performClick();
		BindFastCardActivity bind = Flow.next(pwd, BindFastCardActivity.class);
		// Focus moves out of the card-number field into the mobile field, and only after that
		// change of focus is the card type expected to read 信用卡.
		bind.findViewById(R.id.bind_fast_card_no_edit).requestFocus();
		Flow.type(bind, R.id.bind_fast_card_no_edit, "6251060000005678");
		bind.findViewById(R.id.bind_fast_mobile_edit).requestFocus();
		TextView kind = (TextView) bind.findViewById(R.id.card_type);
		Flow.waitFor(() -> "信用卡".equals(kind.getText().toString()));
		// Picker positions are zero-based. Month position 11 and year position 14 end up stored as
		// validMonth 12 and validYear 30, which the assertion further down checks.
		pick((TextView) bind.findViewById(R.id.bind_fast_expiry_month_text), 11);
		pick((TextView) bind.findViewById(R.id.bind_fast_expiry_year_text), 14);
		Flow.type(bind, R.id.bind_fast_card_cvv_edit, "321");
		Flow.type(bind, R.id.bind_fast_mobile_edit, "13900000009");
		((CheckBox) bind.findViewById(R.id.bind_fast_agree_checkbox)).setChecked(true);
		assertTrue(bind.findViewById(R.id.submit_button).isEnabled());
		bind.findViewById(R.id.submit_button).performClick();
		// Submitting shows a confirm dialog, and its confirm button must be tapped before the SMS
		// screen starts.
		CardsFlow.dialogWith(R.id.confirm_btn).findViewById(R.id.confirm_btn).performClick();
		SmsValidateActivity sms = Flow.next(bind, SmsValidateActivity.class);
		// The code is read for the mobile number typed into the form, 13900000009, not for the
		// login number.
		Flow.type(sms, R.id.code, rule.server.lastSmsCode("13900000009"));
		sms.findViewById(R.id.buttonConfirm).performClick();
		Flow.waitFor(() -> user.cards.size() == 1);
		State.Card card = user.cards.get(0);
		assertTrue(card.fast);
		assertEquals("12/30/321", card.validMonth + "/" + card.validYear + "/" + card.cvv);
		CardsFlow.dialogWith(R.id.image_icon);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After the three-second idle, the SMS screen has started CardsManageActivity.
		assertEquals(CardsManageActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindWithdrawCard() {
		CardsManageActivity cards = openCards(0).get();
		ViewGroup bar = (ViewGroup) cards.getActionBar().getCustomView();
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		BindCardActivity choose = Flow.next(cards, BindCardActivity.class);
		choose.findViewById(R.id.rl_draw_card).performClick();
		CheckPayPwdActivity pwd = Flow.next(choose, CheckPayPwdActivity.class);
		Flow.type(pwd, R.id.paypassword, "135790");
		pwd.findViewById(R.id.confirm_btn).performClick();
		BindDrawCardActivity bind = Flow.next(pwd, BindDrawCardActivity.class);
		// The bank list must be loaded before the form is used; twelve banks are expected.
		Flow.waitFor(() -> bind.bankAdapter.getCount() == 12);
		bind.cardNoInput.requestFocus();
		Flow.type(bind, R.id.edit_card_no, "6221040000004321");
		bind.branchInput.requestFocus();
		// The bank name is filled in from the card number once focus leaves the number field.
		Flow.waitFor(() -> "中国建设银行".equals(bind.bankNameView.getText().toString()));
		// Province position 4 and city position 3 give 广东省 and 中山市, which the server stores on the
		// card as area and city.
		pickRegion(bind.provinceView, 4);
		pickRegion(bind.cityView, 3);
		Flow.type(bind, R.id.edit_branch_bank, "中山支行");
		((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
		bind.findViewById(R.id.bind_draw_card_submit).performClick();
		SmsValidateActivity sms = Flow.next(bind, SmsValidateActivity.class);
		// Unlike the quick-pay binding, the withdraw binding sends its code to the account's own
		// number.
		Flow.type(sms, R.id.code, rule.server.lastSmsCode("13800000002"));
		sms.findViewById(R.id.buttonConfirm).performClick();
		Flow.waitFor(() -> user.cards.size() == 1);
		State.Card card = user.cards.get(0);
		assertTrue(card.draw);
		assertEquals("广东省/中山市/中山支行", card.area + "/" + card.city + "/" + card.branch);
		CardsFlow.dialogWith(R.id.image_icon);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(CardsManageActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens a region picker (province or city) and taps its row at position. */
	static void pickRegion(TextView anchor, int position) {
		// This helper looks the popup's list up under R.id.listview in lower case, while pick uses
		// R.id.listView; that id is the only difference between the two. performItemClick passes a
		// null view and uses the position as the item id as well.
		anchor.performClick();
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		items.performItemClick(null, position, position);
	}

	/** Opens the anchor's picker and taps its item at position. */
	static void pick(TextView anchor, int position) {
		// Used for the expiry month and year pickers of the quick-pay form.
		anchor.performClick();
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		items.performItemClick(null, position, position);
	}

	static void swipe(ListView list, int row) {
		// All three events share the down time t, and their event times step by 10 ms.
		long t = SystemClock.uptimeMillis();
		// The touch lands 5 pixels below the row's top, so the row must already be laid out.
		float y = list.getChildAt(row).getTop() + 5;
		// A leftward horizontal drag: down at x 400, move to x 300, then up at x 200, all at the
		// same y.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, y, 0));
	}
}
