/*
 * Drives the gesture-lock screens end to end under Robolectric against the fake server held by
 * rule. Each test starts from one of two points. manager logs a fresh user in and walks from the
 * account tab through the password menu and the login-password screen to the gesture manager.
 * unlockScreen relaunches the welcome screen for a user who is already logged in, so the unlock
 * screen comes up. Tests then draw patterns, pass child results back with returnResult, and check
 * the stored gesture, the enabled and trace flags, and the manager's views.
 */
package com.syralor.tfb.activity.account.gesture;

import static com.syralor.tfb.AccountFlow.accountTab;
import static com.syralor.tfb.AccountFlow.inDialog;
import static com.syralor.tfb.AccountFlow.draw;
import static com.syralor.tfb.AccountFlow.later;
import static com.syralor.tfb.AccountFlow.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.Switch;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.account.LoginPwdActivity;
import com.syralor.tfb.activity.account.PwdSettingTypeSelectActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.activity.main.PrepareActivity;
import com.syralor.tfb.activity.main.WelcomeActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HashUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureJobsTest {

	static final String ID = "13800000003";
	static final String PWD = "abc12345";

	@Rule
	public ServerRule rule = new ServerRule();

	/** Logs in and opens the gesture settings from the account tab; with a gesture, it is set first. */
	GestureManagerActivity manager(String gesture) {
		// The fifth argument matches the pay password that the cashier types in MoneyJobsTest. The
		// last argument is the starting balance, zero because no money moves here.
		rule.server.createUser(ID, ID, PWD, "pay12345", true, 0);
		MainTabActivity main = Flow.login(ID, PWD);
		if (gesture != null) {
			// Saving straight to settings skips the draw-twice flow for tests that start with a
			// gesture already set.
			GestureSettings.saveGesturePassword(main, gesture);
		}
		accountTab(main);
		main.findViewById(R.id.account_pwd_row).performClick();
		PwdSettingTypeSelectActivity menu = Flow.next(main, PwdSettingTypeSelectActivity.class);
		menu.findViewById(R.id.edit_login_pwd).performClick();
		LoginPwdActivity login = Flow.next(menu, LoginPwdActivity.class);
		login.findViewById(R.id.gestureLocus).performClick();
		// Each Flow.next picks up the activity that the previous click started, so the clicks must
		// stay in this order.
		return Flow.next(login, GestureManagerActivity.class);
	}

	@Test
	public void turnOnGestureLock() {
		GestureManagerActivity manager = manager(null);
		((Switch) manager.findViewById(R.id.gesture_switch)).setChecked(true);
		GestureEditActivity edit = Flow.next(manager, GestureEditActivity.class);
		draw(edit, "12369");
		// After one draw the edit screen only asks for the pattern again; nothing is stored until
		// a second matching draw.
		assertEquals(edit.getString(R.string.gesture_redraw), edit.tipView.getText().toString());
		draw(edit, "12369");
		// later(1) lets the edit screen finish, as changeGesture checks with isFinishing, before
		// its result reaches manager.
		later(1);
		returnResult(edit, manager);
		assertTrue(GestureSettings.isGestureEnabled(RuntimeEnvironment.getApplication()));
		assertEquals(View.VISIBLE, manager.findViewById(R.id.gesture_modify_layout).getVisibility());
	}

	/** A user who logged in on this device and set a gesture starts the app again (nothing loaded yet). */
	GestureVerifyActivity unlockScreen() {
		rule.server.createUser(ID, ID, PWD, "pay12345", true, 0);
		MainTabActivity main = Flow.login(ID, PWD);
		GestureSettings.saveGesturePassword(main, "12369");
		// Clearing the cookies and building WelcomeActivity anew stands for a cold start, where
		// the saved gesture leads to the unlock screen instead of the main tabs.
		AppConfig.cookieList.clear();
		Intent start = new Intent(main, WelcomeActivity.class).putExtra("defaultUserId", ID);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, start).setup().get();
		return Flow.next(welcome, GestureVerifyActivity.class);
	}

	static String gesture() {
		return GestureSettings.getGesturePassword(RuntimeEnvironment.getApplication());
	}

	@Test
	public void unlockAtStartWithTheGesture() {
		GestureVerifyActivity verify = unlockScreen();
		draw(verify, "12369");
		Flow.next(verify, MainTabActivity.class);
		assertEquals(ID, AppConfig.userId);
	}

	@Test
	public void forgotGestureLogsOut() {
		GestureVerifyActivity verify = unlockScreen();
		verify.findViewById(R.id.forget_gesture_button).performClick();
		// Confirming clears the gesture and the user id, then routes to PrepareActivity flagged to
		// open login.
		inDialog(R.id.confirm_btn).performClick();
		assertTrue(Flow.next(verify, PrepareActivity.class).getIntent().getBooleanExtra("toLoginActivity", false));
		assertNull(gesture());
		assertEquals("", AppConfig.userId);
	}

	@Test
	public void changeGesture() {
		GestureManagerActivity manager = manager("12369");
		manager.findViewById(R.id.gesture_modify_layout).performClick();
		GestureVerifyActivity verify = Flow.next(manager, GestureVerifyActivity.class);
		draw(verify, "12369");
		// The manager opens the edit screen only after the verify screen reports that the old
		// pattern matched.
		returnResult(verify, manager);
		GestureEditActivity edit = Flow.next(manager, GestureEditActivity.class);
		draw(edit, "74123");
		draw(edit, "74123");
		later(1);
		assertTrue(edit.isFinishing());
		// The stored value is the digest of the pattern followed by a fixed suffix, not the raw
		// pattern.
		assertEquals(HashUtil.digest("74123YOUR_APP_KEY"), gesture());
	}

	@Test
	public void turnOffGestureLockAfterVerifying() {
		GestureManagerActivity manager = manager("12369");
		((Switch) manager.findViewById(R.id.gesture_switch)).setChecked(false);
		GestureVerifyActivity verify = Flow.next(manager, GestureVerifyActivity.class);
		draw(verify, "12369");
		returnResult(verify, manager);
		assertFalse(GestureSettings.isGestureEnabled(manager));
		assertEquals(View.INVISIBLE, manager.findViewById(R.id.gesture_modify_layout).getVisibility());
	}

	@Test
	public void hideAndShowTheTrace() {
		GestureManagerActivity manager = manager("12369");
		Switch trace = (Switch) manager.findViewById(R.id.switch1);
		// With a saved gesture the trace switch starts checked, and each toggle writes through to
		// settings at once.
		assertTrue(trace.isChecked());
		trace.setChecked(false);
		assertFalse(GestureSettings.isTraceShown(manager));
		trace.setChecked(true);
		assertTrue(GestureSettings.isTraceShown(manager));
	}

	@Test
	public void tooManyWrongGesturesAskForTheLoginPassword() {
		GestureManagerActivity manager = manager("12369");
		((Switch) manager.findViewById(R.id.gesture_switch)).setChecked(false);
		GestureVerifyActivity verify = Flow.next(manager, GestureVerifyActivity.class);
		// Three wrong patterns in a row replace drawing with a dialog asking for the login
		// password.
		for (int i = 0; i < 3; i++) {
			draw(verify, "98745");
			later(1);
		}
		((EditText) inDialog(R.id.input_field)).setText(PWD);
		// With the login password typed, clicking the dialog's cancel_btn ends verification, and
		// the gesture is expected to be gone afterwards.
		inDialog(R.id.cancel_btn).performClick();
		Flow.waitFor(verify::isFinishing);
		returnResult(verify, manager);
		assertNull(gesture());
	}
}
