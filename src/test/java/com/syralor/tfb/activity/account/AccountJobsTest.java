/*
 * Drives the account screens end to end under Robolectric against the server that ServerRule
 * starts, and checks both the views and the server's State.User record. Each test creates its
 * user, logs in through Flow.login and follows started screens with Flow.next. Answers arrive on
 * another thread, so anything filled from the server is checked inside Flow.waitFor, while local
 * refusals are asserted at once. Static AppConfig and CardCache fields outlive a test and are
 * reset where a test depends on them.
 */
package com.syralor.tfb.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syralor.tfb.AccountFlow.accountTab;
import static com.syralor.tfb.AccountFlow.click;
import static com.syralor.tfb.AccountFlow.inDialog;
import static com.syralor.tfb.AccountFlow.later;
import static com.syralor.tfb.AccountFlow.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syralor.tfb.CardsFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.apply.MobileRechargeActivity;
import com.syralor.tfb.activity.bankcard.BindCardActivity;
import com.syralor.tfb.activity.bankcard.BindFastCardActivity;
import com.syralor.tfb.activity.bankcard.CardsManageActivity;
import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.activity.main.LoginActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.activity.main.PrepareActivity;
import com.syralor.tfb.activity.shopping.CreditHostActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.util.HashUtil;

import backend.CardsSetup;
import backend.State;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Login id, login password, pay password and a valid id number; ID is also the mobile number
	 * typed on card screens and the key under which the server keeps SMS codes.
	 */
	static final String ID = "13800000002";
	static final String PWD = "abc12345";
	static final String PAY = "pay12345";
	static final String ID_NO = "110101199001012002";

	@Rule
	public ServerRule rule = new ServerRule();

	/** A user of this test's server; the card cache of an earlier test's user is dropped. */
	State.User user(boolean realName) {
		CardCache.needsRefresh = true;
		return rule.server.createUser(ID, ID, PWD, PAY, realName, 12345);
	}

	/**
	 * Fills the three fields of the change-password screen; AccountRulesTest also uses it for
	 * refused and mismatching input.
	 */
	static void fill(ModifyPwdActivity modify, String old, String now, String confirm) {
		Flow.type(modify, R.id.old_password, old);
		Flow.type(modify, R.id.new_password, now);
		Flow.type(modify, R.id.confirm_password, confirm);
	}

	@Test
	public void accountTabShowsBalances() {
		State.User u = user(true);
		// Amounts are in cents, as the expected texts show: 12000 appears as 120.00 and 345 as
		// 3.45.
		u.drawable = 12000;
		u.refundable = 345;
		MainTabActivity main = Flow.login(ID, PWD);
		accountTab(main);
		// Only the balance is waited for because it arrives with the server's answer; once it
		// shows, the other two amounts are asserted without waiting.
		Flow.waitFor(() -> "123.45".equals(text(main, R.id.account_balance)));
		assertEquals("120.00", text(main, R.id.account_draw_amount));
		assertEquals("3.45", text(main, R.id.account_refund_amount));
		main.findViewById(R.id.account_mobile_recharge_row).performClick();
		// getNextStartedActivity only checks which screen was requested; unlike Flow.next it does
		// not create it, and taking the intent off the queue lets the next click's check see its
		// own intent.
		assertEquals(MobileRechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.account_credit_row).performClick();
		assertEquals(CreditHostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountSettingsShowRegistrationTimeAndLogOut() {
		State.User u = user(false);
		MainTabActivity main = Flow.login(ID, PWD);
		accountTab(main);
		main.findViewById(R.id.account_setting_row).performClick();
		AccountSettingActivity setting = Flow.next(main, AccountSettingActivity.class);
		assertEquals(ID, text(setting, R.id.setting_user_id));
		// The registration time comes from the server, so the test waits until the view matches
		// the record's createTime.
		Flow.waitFor(() -> u.createTime.equals(text(setting, R.id.setting_create_time)));
		click(setting, R.id.setting_logout);
		// Logout needs the dialog's confirm button; afterwards AppConfig.userId is emptied and the
		// settings screen is finishing.
		inDialog(R.id.confirm_btn).performClick();
		Flow.next(setting, PrepareActivity.class);
		assertEquals("", AppConfig.userId);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void realNameStatusShowsMaskedNameAndId() {
		State.User u = user(true);
		MainTabActivity main = Flow.login(ID, PWD);
		// AppConfig.realName is emptied before the screen opens, so the masked values checked
		// below are waited for rather than read at once.
		AppConfig.realName = "";
		accountTab(main);
		main.findViewById(R.id.account_auth_row).performClick();
		ShowAuthenticationActivity show = Flow.next(main, ShowAuthenticationActivity.class);
		// The id is masked as its first six characters, eight stars and everything from index 14;
		// for an 18-character number like ID_NO that gives 110101********2002.
		String id = u.idNo.substring(0, 6) + "********" + u.idNo.substring(14);
		Flow.waitFor(() -> id.equals(text(show, R.id.text_name)));
		// text_name holds the masked id and text_id_detail the name, whose first character is
		// replaced by two stars.
		assertEquals("**" + u.trueName.substring(1), text(show, R.id.text_id_detail));
	}

	@Test
	public void changeLoginPasswordThenLogInWithIt() {
		user(true);
		MainTabActivity main = Flow.login(ID, PWD);
		accountTab(main);
		main.findViewById(R.id.account_pwd_row).performClick();
		PwdSettingTypeSelectActivity menu = Flow.next(main, PwdSettingTypeSelectActivity.class);
		menu.findViewById(R.id.edit_login_pwd).performClick();
		LoginPwdActivity login = Flow.next(menu, LoginPwdActivity.class);
		login.findViewById(R.id.editLoginPwd).performClick();
		// Login-password route: password row, then the login-password entry, then the modify
		// screen.
		ModifyPwdActivity modify = Flow.next(login, ModifyPwdActivity.class);
		fill(modify, PWD, "new#2024x", "new#2024x");
		click(modify, R.id.button);
		// inDialog waits for the success dialog's text; later(3) then lets the delayed step run,
		// after which the modify screen starts the main tabs.
		inDialog(R.id.text);
		later(3);
		Flow.next(modify, MainTabActivity.class);
		// Flow.login fails unless the main tabs open, so logging in with the new password proves
		// the server stored it.
		Flow.login(ID, "new#2024x");
	}

	@Test
	public void changePayPasswordShowsRefusalOfWrongOldOne() {
		State.User u = user(true);
		MainTabActivity main = Flow.login(ID, PWD);
		accountTab(main);
		main.findViewById(R.id.account_pwd_row).performClick();
		PwdSettingTypeSelectActivity menu = Flow.next(main, PwdSettingTypeSelectActivity.class);
		menu.findViewById(R.id.edit_pay_pwd).performClick();
		PwdFindTypeSelectActivity pay = Flow.next(menu, PwdFindTypeSelectActivity.class);
		pay.findViewById(R.id.change_by_old_pwd).performClick();
		ModifyPwdActivity modify = Flow.next(pay, ModifyPwdActivity.class);
		// Saved to compare by inequality, because the server keeps a digest rather than the typed
		// text; the refused try must leave it unchanged.
		String before = u.payPwd;
		fill(modify, "wrong123", "pay#54321", "pay#54321");
		click(modify, R.id.button);
		// The refusal arrives as a toast and the screen stays open, so the same fields can be
		// filled again with the right old password.
		Flow.waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		fill(modify, PAY, "pay#54321", "pay#54321");
		click(modify, R.id.button);
		Flow.waitFor(() -> !before.equals(u.payPwd));
	}

	/**
	 * Shared route for the pay-password tests: logs in and opens the pay-password menu, so the
	 * caller must create the user first.
	 */
	PwdFindTypeSelectActivity payPasswordMenu() {
		MainTabActivity main = Flow.login(ID, PWD);
		accountTab(main);
		main.findViewById(R.id.account_pwd_row).performClick();
		PwdSettingTypeSelectActivity menu = Flow.next(main, PwdSettingTypeSelectActivity.class);
		menu.findViewById(R.id.edit_pay_pwd).performClick();
		return Flow.next(menu, PwdFindTypeSelectActivity.class);
	}

	/** Sets the new pay password on the reset screen and waits for the server to hold it. */
	void resetPayPassword(ResetPwdActivity reset, State.User u) {
		Flow.type(reset, R.id.new_pwd, "pay#54321");
		Flow.type(reset, R.id.confirm_pwd, "pay#54321");
		click(reset, R.id.button);
		// Waiting until the server holds the digest of the new password keeps the dialog check
		// from running ahead of the request.
		Flow.waitFor(() -> HashUtil.digest("pay#54321").equals(u.payPwd));
		assertEquals(reset.getString(R.string.reset_success), ((TextView) inDialog(R.id.text)).getText().toString());
		// After later(3) the reset screen moves on to the main tabs, which Flow.next asserts.
		later(3);
		Flow.next(reset, MainTabActivity.class);
	}

	@Test
	public void recoverPayPasswordBySecurityQuestions() {
		State.User u = user(true);
		// Three question and answer pairs; the check of question3 against index 2 shows the screen
		// lists them in order, and the answers are typed in the same order.
		for (int i = 0; i < 3; i++) {
			u.questions[i] = "问题" + i;
			u.answers[i] = "答案" + i;
		}
		PwdFindTypeSelectActivity pay = payPasswordMenu();
		pay.findViewById(R.id.find_pay_pwd).performClick();
		FindPwdChooseTypeActivity choose = Flow.next(pay, FindPwdChooseTypeActivity.class);
		choose.findViewById(R.id.findPwdByQuestion).performClick();
		FindPwdByQuestionActivity question = Flow.next(choose, FindPwdByQuestionActivity.class);
		assertEquals("问题2", text(question, R.id.question3));
		Flow.type(question, R.id.answer1, "答案0");
		Flow.type(question, R.id.answer2, "答案1");
		Flow.type(question, R.id.answer3, "答案2");
		click(question, R.id.button);
		resetPayPassword(Flow.next(question, ResetPwdActivity.class), u);
	}

	@Test
	public void recoverPayPasswordByBoundCard() {
		State.User u = user(true);
		// One bound card for the user; the card screen reads it back from the server, so the list
		// size is waited for before going on.
		CardsSetup.addCard(rule.server, u, "6221010000001234", true, false);
		PwdFindTypeSelectActivity pay = payPasswordMenu();
		pay.findViewById(R.id.find_pay_pwd).performClick();
		FindPwdChooseTypeActivity choose = Flow.next(pay, FindPwdChooseTypeActivity.class);
		choose.findViewById(R.id.findPwdByCard).performClick();
		FindPwdByCardActivity cards = Flow.next(choose, FindPwdByCardActivity.class);
		Flow.waitFor(() -> cards.cards.size() == 1);
		click(cards, R.id.findpwd_card_next);
		ValidateByCardActivity validate = Flow.next(cards, ValidateByCardActivity.class);
		// The validate screen shows the owner's name masked as elsewhere; the full id number and
		// card number typed next must match the user record.
		Flow.waitFor(() -> ("**" + u.trueName.substring(1)).equals(text(validate, R.id.edit_masked_id)));
		Flow.type(validate, R.id.edit_id_no, u.idNo);
		Flow.type(validate, R.id.edit_bank_card, "6221010000001234");
		click(validate, R.id.btn_commit);
		resetPayPassword(Flow.next(validate, ResetPwdActivity.class), u);
	}

	@Test
	public void recoverPayPasswordBySms() {
		// A user without real-name status: the find option opens the SMS route, FindPwdActivity,
		// directly, while the real-name users above see the choose-type screen first.
		State.User u = user(false);
		PwdFindTypeSelectActivity pay = payPasswordMenu();
		pay.findViewById(R.id.find_pay_pwd).performClick();
		FindPwdActivity find = Flow.next(pay, FindPwdActivity.class);
		assertEquals(ID, text(find, R.id.findpwd_user_id));
		click(find, R.id.findpwd_next);
		SmsValidateActivity sms = Flow.next(find, SmsValidateActivity.class);
		// The code is read from the server's record of the last SMS to ID, so it matches whatever
		// the server generated.
		Flow.type(sms, R.id.code, rule.server.lastSmsCode(ID));
		click(sms, R.id.buttonConfirm);
		resetPayPassword(Flow.next(sms, ResetPwdActivity.class), u);
	}

	@Test
	public void forgotLoginPasswordBeforeLogin() {
		State.User u = user(true);
		// Built without logging in, since this route starts from the login screen's
		// forgot-password link.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd_link).performClick();
		FindPwdInputUserIdActivity input = Flow.next(login, FindPwdInputUserIdActivity.class);
		Flow.type(input, R.id.userid, ID);
		click(input, R.id.button);
		FindPwdActivity find = Flow.next(input, FindPwdActivity.class);
		click(find, R.id.findpwd_next);
		SmsValidateActivity sms = Flow.next(find, SmsValidateActivity.class);
		Flow.type(sms, R.id.code, rule.server.lastSmsCode(ID));
		click(sms, R.id.buttonConfirm);
		FindPwdInputIdCardActivity idCard = Flow.next(sms, FindPwdInputIdCardActivity.class);
		// The view named mobile_tail shows the masked real name here; the full name and id number
		// typed next must match the record.
		assertEquals("**" + u.trueName.substring(1), text(idCard, R.id.mobile_tail));
		Flow.type(idCard, R.id.real_name, u.trueName);
		Flow.type(idCard, R.id.id_card, u.idNo);
		click(idCard, R.id.button);
		ResetPwdActivity reset = Flow.next(idCard, ResetPwdActivity.class);
		Flow.type(reset, R.id.new_pwd, "new#2024x");
		Flow.type(reset, R.id.confirm_pwd, "new#2024x");
		click(reset, R.id.button);
		inDialog(R.id.text);
		later(3);
		// The login screen is started with the user id in the defaultUserId extra; logging in with
		// the new password then proves the reset.
		assertEquals(ID, Flow.next(reset, LoginActivity.class).getIntent().getStringExtra("defaultUserId"));
		Flow.login(ID, "new#2024x");
	}

	@Test
	public void realNameAuthenticationFromTheHomeDialog() {
		State.User u = user(false);
		// Cleared so the real-name prompt appears after login; its confirm button opens the
		// authentication screen.
		AppConfig.realNamePromptShown = false;
		MainTabActivity main = Flow.login(ID, PWD);
		inDialog(R.id.confirm_btn).performClick();
		AuthenticateIdCardActivity auth = Flow.next(main, AuthenticateIdCardActivity.class);
		Flow.type(auth, R.id.auth_real_name, "钱九");
		Flow.type(auth, R.id.auth_id_card, "110101199001011001");
		click(auth, R.id.auth_submit);
		// The toast is checked without waiting, so the first id number is refused by the screen
		// itself; ID_NO is accepted next.
		assertEquals(auth.getString(R.string.toast_error_idcard), ShadowToast.getTextOfLatestToast());
		Flow.type(auth, R.id.auth_id_card, ID_NO);
		click(auth, R.id.auth_submit);
		BindFastCardActivity bind = Flow.next(auth, BindFastCardActivity.class);
		// The id row of the card binding screen is hidden because the id number was already
		// entered on the screen before it.
		assertEquals(View.GONE, bind.findViewById(R.id.bind_fast_idcard_row).getVisibility());
		Flow.type(bind, R.id.bind_fast_card_no_edit, "6221010000001234");
		// Moving focus from the card number field to the mobile field starts the bank lookup,
		// whose result arrives later and is waited for.
		bind.findViewById(R.id.bind_fast_card_no_edit).requestFocus();
		bind.findViewById(R.id.bind_fast_mobile_edit).requestFocus();
		Flow.waitFor(() -> "中国工商银行".equals(text(bind, R.id.card_bank_name)));
		Flow.type(bind, R.id.bind_fast_mobile_edit, ID);
		((CheckBox) bind.findViewById(R.id.bind_fast_agree_checkbox)).setChecked(true);
		click(bind, R.id.submit_button);
		SmsValidateActivity sms = Flow.next(bind, SmsValidateActivity.class);
		Flow.type(sms, R.id.code, rule.server.lastSmsCode(ID));
		click(sms, R.id.buttonConfirm);
		// Confirming the SMS code finishes binding and authentication: AppConfig.realNameVerified
		// turns true and the server record is verified under the typed name.
		Flow.waitFor(() -> AppConfig.realNameVerified);
		assertTrue(u.verified);
		assertEquals("钱九", u.trueName);
	}

	@Test
	public void authenticationIsOfferedFromTheBankCardsAndTheAccountTab() {
		user(false);
		MainTabActivity main = Flow.login(ID, PWD);
		CardsManageActivity cards = CardsFlow.openEntry(main, CardsManageActivity.class).get();
		ViewGroup bar = (ViewGroup) cards.getActionBar().getCustomView();
		// The last child of the custom action bar view is the control that opens the card-type
		// choice.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		BindCardActivity choose = Flow.next(cards, BindCardActivity.class);
		choose.findViewById(R.id.rl_draw_card).performClick();
		// Choosing a draw card as an unverified user raises a dialog whose confirm opens
		// authentication; the account tab's authentication row leads to the same screen.
		inDialog(R.id.confirm_btn).performClick();
		Flow.next(choose, AuthenticateIdCardActivity.class);
		accountTab(main);
		main.findViewById(R.id.account_auth_row).performClick();
		Flow.next(main, AuthenticateIdCardActivity.class);
	}
}
