package com.syralor.tfb.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.account.SetLoginPwdActivity;
import com.syralor.tfb.activity.account.SetPayPwdActivity;
import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.base.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SigninJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void loggedOut() {
		AppConfig.networkReady = false;
	}

	/** Waits for the confirm dialog that an answer shows, then clicks its button. */
	static void clickInDialog(int button) {
		Dialog[] dialog = new Dialog[1];
		Flow.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
				&& dialog[0].findViewById(button) != null);
		dialog[0].findViewById(button).performClick();
	}

	static PrepareActivity launch() {
		PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return prepare;
	}

	@Test
	public void firstRunShowsTheGuideOnceThenTheChoice() {
		GuideActivity guide = Flow.next(launch(), GuideActivity.class);
		guide.findViewById(R.id.enter_button).performClick();
		Welcome2UseActivity choice = Flow.next(guide, Welcome2UseActivity.class);
		((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
		Flow.next(launch(), WelcomeActivity.class);
	}

	@Test
	public void registerWithMobileNumberThenLogIn() {
		Welcome2UseActivity choice = Robolectric.buildActivity(Welcome2UseActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		RegisterActivity register = Flow.next(choice, RegisterActivity.class);
		Flow.type(register, R.id.edit_register_phone, "13900000002");
		((CheckBox) register.findViewById(R.id.checkbox_agree_protocol)).setChecked(true);
		register.findViewById(R.id.btn_register).performClick();
		clickInDialog(R.id.confirm_btn);
		SmsValidateActivity sms = Flow.next(register, SmsValidateActivity.class);
		Flow.type(sms, R.id.code, rule.server.lastSmsCode("13900000002"));
		sms.findViewById(R.id.buttonConfirm).performClick();
		SetLoginPwdActivity loginPwd = Flow.next(sms, SetLoginPwdActivity.class);
		Flow.type(loginPwd, R.id.pwd, "abc12345");
		Flow.type(loginPwd, R.id.confirm_login_pwd, "abc12345");
		loginPwd.findViewById(R.id.button).performClick();
		SetPayPwdActivity payPwd = Flow.next(loginPwd, SetPayPwdActivity.class);
		Flow.type(payPwd, R.id.edit_password, "pay12345");
		Flow.type(payPwd, R.id.edit_confirm, "pay12345");
		payPwd.findViewById(R.id.btn_commit).performClick();
		clickInDialog(R.id.extra_btn);
		Flow.next(payPwd, MainTabActivity.class);
		assertNotNull(rule.server.state().user("13900000002"));
		Flow.login("13900000002", "abc12345");
		assertEquals("13900000002", AppConfig.appVersion);
	}

	@Test
	public void logInWithUserIdAndPassword() {
		rule.server.createUser("13800000001", "13800000001", "abc12345", "135790", true, 10000);
		Flow.login("13800000001", "abc12345");
		assertEquals("13800000001", AppConfig.appVersion);
	}
}
