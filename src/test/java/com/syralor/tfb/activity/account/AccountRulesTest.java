/*
 * Checks account rules that hold mostly apart from the server: password format from
 * AppUtils.validatePassword, local checks on the password and identity screens, and the gesture
 * lock's edit, verify and manager screens, which store the gesture through GestureSettings.
 * Screens are built directly with open, carrying only the extras they read, and most checks run
 * without waiting. Only the last two tests log in and wait for answers.
 */
package com.syralor.tfb.activity.account;

import static com.syralor.tfb.AccountFlow.click;
import static com.syralor.tfb.AccountFlow.draw;
import static com.syralor.tfb.AccountFlow.inDialog;
import static com.syralor.tfb.AccountFlow.later;
import static com.syralor.tfb.AccountFlow.returnResult;
import static com.syralor.tfb.AccountFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.account.gesture.GestureEditActivity;
import com.syralor.tfb.activity.account.gesture.GestureManagerActivity;
import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.activity.account.gesture.GestureVerifyActivity;
import com.syralor.tfb.activity.main.PrepareActivity;
import com.syralor.tfb.model.PasswordCheck;
import com.syralor.tfb.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Points the intent at cls so callers pass just the extras; setup then creates, starts and
	 * resumes the screen.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/**
	 * Null for an accepted password, otherwise the message of the failed check.
	 */
	static String refusal(String password) {
		PasswordCheck result = AppUtils.validatePassword(password);
		return result.isValid() ? null : result.getMessage();
	}

	@Test
	public void passwordRules() {
		// Cases in order: blank, an inner space, a length outside 8 to 20 (7 and 21 characters
		// fail, 8 and 20 pass), Chinese characters, and letters only or digits only; one symbol
		// beside letters or digits is enough to pass.
		assertEquals("密码不能为空", refusal(" "));
		assertEquals("密码不能包含空格", refusal("abc 12345"));
		assertEquals("密码长度应在8-20位之间", refusal("abc1234"));
		assertNull(refusal("abc12345"));
		assertNull(refusal("abcdefghij0123456789"));
		assertEquals("密码长度应在8-20位之间", refusal("abcdefghij01234567890"));
		assertEquals("密码不能有汉字或中文符号", refusal("abc1234密码"));
		assertEquals("密码必须为数字、字母、符号的组合", refusal("abcdefgh"));
		assertEquals("密码必须为数字、字母、符号的组合", refusal("12345678"));
		assertNull(refusal("1234567_"));
		assertNull(refusal("abcdefg#"));
	}

	@Test
	public void newPasswordsAreCheckedBeforeAnyRequest() {
		ModifyPwdActivity modify = open(ModifyPwdActivity.class, new Intent().putExtra("pwdtype", 1));
		AccountJobsTest.fill(modify, "abc12345", "abcdefgh", "abcdefgh");
		// The format refusal and, below, the mismatch marker appear at once, before the screen
		// sends anything to the server.
		click(modify, R.id.button);
		assertEquals("密码必须为数字、字母、符号的组合", ShadowToast.getTextOfLatestToast());
		AccountJobsTest.fill(modify, "abc12345", "new#2024x", "new#2024y");
		click(modify, R.id.button);
		assertEquals(View.VISIBLE, modify.findViewById(R.id.mismatch).getVisibility());
		ResetPwdActivity reset = open(ResetPwdActivity.class, new Intent().putExtra("type", 2));
		Flow.type(reset, R.id.new_pwd, "new#2024x");
		Flow.type(reset, R.id.confirm_pwd, "new#2024y");
		click(reset, R.id.button);
		// The reset screen reports a mismatch with a toast and opens no dialog.
		assertEquals(reset.getString(R.string.warning_password_mismatch), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void idNumberCheck() {
		AuthenticateIdCardActivity auth = open(AuthenticateIdCardActivity.class, new Intent());
		Flow.type(auth, R.id.auth_id_card, "1101-05 491231002");
		// Dashes and the space are dropped as the number is typed, leaving the 15 characters
		// checked next.
		assertEquals("110105491231002", text(auth, R.id.auth_id_card));
		Flow.type(auth, R.id.auth_real_name, "Zhang San");
		click(auth, R.id.auth_submit);
		// A Latin-letter name is refused with a toast; with a Chinese name the screen starts the
		// next one and passes the cleaned number as the idCard extra.
		assertEquals(auth.getString(R.string.toast_error_name), ShadowToast.getTextOfLatestToast());
		Flow.type(auth, R.id.auth_real_name, "张三");
		click(auth, R.id.auth_submit);
		assertEquals("110105491231002", shadowOf(auth).getNextStartedActivity().getStringExtra("idCard"));
	}

	@Test
	public void aGestureNeedsFivePointsDrawnTheSameTwice() {
		GestureEditActivity edit = open(GestureEditActivity.class, new Intent());
		draw(edit, "1235");
		// Four points are too few and the tip names the minimum of five; the first five-point draw
		// then asks for a redraw.
		assertTrue(text(edit, R.id.text_tip).contains("5"));
		draw(edit, "12359");
		assertEquals(edit.getString(R.string.gesture_redraw), text(edit, R.id.text_tip));
		// A different second draw saves nothing, and a matching draw afterwards enables the lock.
		draw(edit, "12357");
		later(1);
		assertNull(GestureSettings.getGesturePassword(edit));
		draw(edit, "12359");
		assertTrue(GestureSettings.isGestureEnabled(edit));
	}

	@Test
	public void threeWrongGesturesAskForTheLoginPassword() {
		GestureSettings.saveGesturePassword(RuntimeEnvironment.getApplication(), "12369");
		GestureVerifyActivity verify = open(GestureVerifyActivity.class, new Intent().putExtra("verifyType", "closeGesture"));
		draw(verify, "98745");
		later(1);
		draw(verify, "98745");
		later(1);
		// After two wrong draws the tip counts one remaining chance and no dialog has opened; the
		// third wrong draw opens the dialog with the login password field.
		assertTrue(text(verify, R.id.text_tip).contains("还有1次机会"));
		assertNull(ShadowDialog.getLatestDialog());
		draw(verify, "98745");
		later(1);
		inDialog(R.id.input_field);
		// Even with that dialog dismissed, the correct gesture does not finish the screen, and a
		// dialog is showing again.
		ShadowDialog.getLatestDialog().dismiss();
		draw(verify, "12369");
		assertFalse(verify.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cancellingTheGestureScreensPutsTheSwitchBack() {
		GestureManagerActivity off = open(GestureManagerActivity.class, new Intent());
		Switch lock = (Switch) off.findViewById(R.id.gesture_switch);
		// Turning the switch on without a saved gesture opens the edit screen; backing out returns
		// a result that puts the switch back off and starts nothing further.
		lock.setChecked(true);
		GestureEditActivity edit = Flow.next(off, GestureEditActivity.class);
		edit.onBackPressed();
		returnResult(edit, off);
		assertFalse(lock.isChecked());
		assertNull(shadowOf(off).getNextStartedActivity());

		GestureSettings.saveGesturePassword(off, "12369");
		GestureManagerActivity on = open(GestureManagerActivity.class, new Intent());
		lock = (Switch) on.findViewById(R.id.gesture_switch);
		lock.setChecked(false);
		// With a saved gesture, turning the switch off opens verification; the back key there puts
		// the switch back on and the gesture stays enabled.
		GestureVerifyActivity verify = Flow.next(on, GestureVerifyActivity.class);
		verify.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		returnResult(verify, on);
		assertTrue(lock.isChecked());
		assertNull(shadowOf(on).getNextStartedActivity());
		assertTrue(GestureSettings.isGestureEnabled(on));
	}

	@Test
	public void wrongGesturesAtStartAreNotCounted() {
		// The login verify type needs a user logged in on the server, and the screen shows a
		// dialog after each draw.
		rule.server.createUser("13800000004", "13800000004", "abc12345", "pay12345", true, 0);
		Flow.login("13800000004", "abc12345");
		GestureSettings.saveGesturePassword(RuntimeEnvironment.getApplication(), "12369");
		GestureVerifyActivity verify = open(GestureVerifyActivity.class, new Intent().putExtra("verifyType", "login"));
		// Four wrong draws, each waiting for the latest dialog to close; unlike the closeGesture
		// case, the screen stays open with the wrong-password tip.
		for (int i = 0; i < 4; i++) {
			draw(verify, "98745");
			Flow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			later(1);
		}
		assertEquals("密码错误", text(verify, R.id.text_tip));
		assertFalse(verify.isFinishing());
	}

	@Test
	public void aGestureRefusedAfterALoginElsewhereLogsOut() {
		rule.server.createUser("13800000004", "13800000004", "abc12345", "pay12345", true, 0);
		Flow.login("13800000004", "abc12345");
		GestureSettings.saveGesturePassword(RuntimeEnvironment.getApplication(), "12369");
		GestureVerifyActivity verify = open(GestureVerifyActivity.class, new Intent().putExtra("verifyType", "login"));
		// Clearing the device UUID and logging in again means the server refuses the correct
		// gesture; cancelling the dialog goes to PrepareActivity with toLoginActivity set and
		// removes the stored gesture.
		GestureSettings.clearDeviceUuid(verify);
		Flow.login("13800000004", "abc12345");
		draw(verify, "12369");
		inDialog(R.id.cancel_btn).performClick();
		assertTrue(Flow.next(verify, PrepareActivity.class).getIntent().getBooleanExtra("toLoginActivity", false));
		assertNull(GestureSettings.getGesturePassword(verify));
	}
}
