/*
 * Checks the rules behind sign-in against the same backend: input checks on the login screen,
 * server error messages, the screen the splash chooses, how HttpClient routes each answer to its
 * callbacks, how requests are signed, forced and optional updates, the real-name prompt and a
 * phone that is already registered. It uses the static helpers and startedApp setup from
 * SigninJobsTest. Recorder logs every callback as a string so a whole answer compares as one list,
 * and because onComplete logs cancel, waiting for that entry marks the end of a request. One test
 * runs its own HttpServer to capture raw bodies, which form and sign decode and sign again for
 * comparison.
 */
package com.syralor.tfb.activity.main;

import static com.syralor.tfb.activity.main.SigninJobsTest.ID;
import static com.syralor.tfb.activity.main.SigninJobsTest.PWD;
import static com.syralor.tfb.activity.main.SigninJobsTest.clickEntry;
import static com.syralor.tfb.activity.main.SigninJobsTest.clickInDialog;
import static com.syralor.tfb.activity.main.SigninJobsTest.later;
import static com.syralor.tfb.activity.main.SigninJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.account.AuthenticateIdCardActivity;
import com.syralor.tfb.activity.account.FindPwdActivity;
import com.syralor.tfb.activity.account.FindPwdInputUserIdActivity;
import com.syralor.tfb.activity.account.gesture.GestureVerifyActivity;
import com.syralor.tfb.activity.apply.ChargeActivity;
import com.syralor.tfb.activity.bankcard.CardsManageActivity;
import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SigninRulesTest {

	@Rule
	public ServerRule rule = new ServerRule();

	@Before
	public void setUp() throws ReflectiveOperationException {
		SigninJobsTest.startedApp();
	}

	/** Records what an answer hands to its callback. */
	static class Recorder extends HttpCallback {
		/**
		 * One entry per callback, in call order; failure entries keep the code and message and
		 * leave out the body.
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		public void onSuccess(String xml, Map<String, String> map) {
			calls.add("success");
		}

		@Override
		public void onFailure(String code, String msg, String body) {
			calls.add("failure " + code + " " + msg);
		}

		@Override
		public void onError() {
			calls.add("error");
		}

		@Override
		public void onComplete() {
			// onComplete is logged as cancel; the tests wait for that entry and expect it to come
			// last.
			calls.add("cancel");
		}
	}

	static Intent awaitStarted(Activity from) {
		// Waits until from has a pending started intent and then consumes it.
		Flow.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	LoginActivity loginScreen(String defaultUserId) {
		Intent intent = new Intent().putExtra("defaultUserId", defaultUserId);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Waits until the screen has loaded its config and holds a cookie, so later clicks act on
		// a fully started screen.
		Flow.waitFor(() -> login.configLoaded && !AppConfig.cookieList.isEmpty());
		return login;
	}

	void waitForToast(String text) {
		Flow.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginRefusesAnEmptyOrMalformedUserIdOrAnEmptyPasswordBeforeAnyRequest() {
		LoginActivity login = loginScreen(null);
		// The id stays empty, so the first refusal is for the missing user id.
		Flow.type(login, R.id.pwd_input, PWD);
		login.findViewById(R.id.login_button).performClick();
		assertEquals(login.getString(R.string.no_user_id), ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of ID, so it is refused as malformed.
		Flow.type(login, R.id.user_id_input, "1380000000");
		login.findViewById(R.id.login_button).performClick();
		assertEquals(login.getString(R.string.user_id_error), ShadowToast.getTextOfLatestToast());
		Flow.type(login, R.id.user_id_input, ID);
		// A password of spaces counts as empty.
		Flow.type(login, R.id.pwd_input, "   ");
		login.findViewById(R.id.login_button).performClick();
		assertEquals(login.getString(R.string.no_login_pwd), ShadowToast.getTextOfLatestToast());
		// No dialog ever appeared, consistent with no request having been sent for any of the
		// three clicks.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		SigninJobsTest.user(rule.server, false);
		LoginActivity login = loginScreen(null);
		Flow.type(login, R.id.user_id_input, ID);
		// PWD with one extra digit; the toast shows the server's own message and no screen starts.
		Flow.type(login, R.id.pwd_input, "abc123456");
		login.findViewById(R.id.login_button).performClick();
		waitForToast("登录密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void changeAccountAndForgotPasswordLeadOn() {
		LoginActivity login = loginScreen(ID);
		login.findViewById(R.id.forget_pwd_link).performClick();
		Intent find = shadowOf(login).getNextStartedActivity();
		assertEquals(FindPwdActivity.class.getName(), target(find));
		// With a remembered id, the forgot link passes it on as userId.
		assertEquals(ID, find.getStringExtra("userId"));
		login.findViewById(R.id.change_link).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.user_id_input).getVisibility());
		// The change link shows the id input again, emptied.
		assertEquals("", ((TextView) login.findViewById(R.id.user_id_input)).getText().toString());
		LoginActivity fresh = loginScreen(null);
		fresh.findViewById(R.id.forget_pwd_link).performClick();
		// Without a remembered id, the forgot link first asks for the id.
		assertEquals(FindPwdInputUserIdActivity.class.getName(), target(shadowOf(fresh).getNextStartedActivity()));
	}

	@Test
	public void splashTakesGestureOrLoginScreenOrFallsBackOnARefusedDevice() {
		Intent remembered = new Intent().putExtra("defaultUserId", ID);
		// Gesture switch on plus a stored gesture password send the splash to gesture verification
		// of type login.
		prefs().edit().putBoolean("gestureSwitch", true).putString("gesturePwd", "digest").commit();
		WelcomeActivity gesture = Robolectric.buildActivity(WelcomeActivity.class, remembered).setup().get();
		later(2);
		Intent verify = awaitStarted(gesture);
		assertEquals(GestureVerifyActivity.class.getName(), target(verify));
		assertEquals("login", verify.getStringExtra("verifyType"));
		prefs().edit().clear().commit();
		WelcomeActivity password = Robolectric.buildActivity(WelcomeActivity.class, remembered).setup().get();
		later(2);
		// Once those preferences are cleared, the splash passes the remembered id on to the screen
		// it starts.
		assertEquals(ID, awaitStarted(password).getStringExtra("defaultUserId"));
		SigninJobsTest.user(rule.server, false);
		// all_login with a uuid that the server refuses for this user makes the automatic login
		// fail, and the splash falls back to LoginActivity with the id filled in.
		prefs().edit().putBoolean("all_login", true).putString("uuid", "another-device").commit();
		WelcomeActivity refused = Robolectric.buildActivity(WelcomeActivity.class, remembered).setup().get();
		later(2);
		Intent login = awaitStarted(refused);
		assertEquals(LoginActivity.class.getName(), target(login));
		assertEquals(ID, login.getStringExtra("defaultUserId"));
	}

	@Test
	public void eachAnswerReachesTheCallbackByItsRetcode() {
		SigninJobsTest.user(rule.server, false);
		Activity screen = Robolectric.buildActivity(Welcome2UseActivity.class).setup().get();
		// Base URL of the test backend, taken from the tfb.server system property.
		String cgi = System.getProperty("tfb.server") + "/cgi-bin/v2.0/";
		TreeMap<String, String> wrong = new TreeMap<>();
		wrong.put("userid", ID);
		wrong.put("login_pwd", "wrong");
		// The plain post and the multipart post must route answers the same way.
		for (boolean multipart : new boolean[] {false, true}) {
			// Success goes to onSuccess, a server retcode to onFailure with its code and message,
			// and a path the server lacks or a local port with nothing listening goes to onError;
			// every case ends with onComplete.
			assertEquals("[success, cancel]", answer(screen, multipart, cgi + "b2c_ca_random.cgi", null));
			assertEquals("[failure 200123 登录密码错误, cancel]",
					answer(screen, multipart, cgi + "mb2c_user_login.cgi", new TreeMap<>(wrong)));
			assertEquals("[error, cancel]", answer(screen, multipart, System.getProperty("tfb.server") + "/missing.cgi", null));
			assertEquals("[error, cancel]", answer(screen, multipart, "http://127.0.0.1:1/x.cgi", null));
		}
	}

	/**
	 * Sends one request through the chosen call and waits until onComplete is logged, then returns
	 * the log, for example [success, cancel].
	 */
	static String answer(Activity screen, boolean multipart, String url, TreeMap<String, String> params) {
		Recorder recorder = new Recorder();
		if (multipart) {
			HttpClient.postMultipart(screen, url, params, null, false, "HttpSend", recorder);
		} else {
			HttpClient.post(screen, url, params, false, recorder);
		}
		Flow.waitFor(() -> recorder.calls.contains("cancel"));
		return recorder.calls.toString();
	}

	@Test
	public void anExpiredSessionOnlyEndsTheRequestAndLogsInAgain() {
		SigninJobsTest.user(rule.server, false);
		MainTabActivity main = Flow.login(ID, PWD);
		String cgi = System.getProperty("tfb.server") + "/cgi-bin/v2.0/mb2c_qry_account_info.cgi";
		for (boolean multipart : new boolean[] {false, true}) {
			TreeMap<String, String> params = new TreeMap<>();
			params.put("sid", "expired");
			Recorder recorder = new Recorder();
			if (multipart) {
				HttpClient.postMultipart(main, cgi, params, null, false, "HttpSend", recorder);
			} else {
				HttpClient.post(main, cgi, params, false, recorder);
			}
			// An expired sid starts MainTabActivity to log in again, and the request ends with
			// only onComplete, with no success, failure or error.
			assertEquals(MainTabActivity.class.getName(), target(awaitStarted(main)));
			assertEquals("[cancel]", recorder.calls.toString());
		}
	}

	@Test
	public void aRequestIsSignedOverItsSortedValuesWithTheSessionKey() throws Exception {
		List<String> bodies = new ArrayList<>();
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		capture.createContext("/", ex -> {
			// ISO-8859-1 maps each byte to one char, so the percent-encoded body is kept unchanged
			// for form to decode.
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			byte[] ok = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><retcode>00</retcode></root>"
					.getBytes(StandardCharsets.UTF_8);
			// The declared length has to match the bytes written after it.
			ex.sendResponseHeaders(200, ok.length);
			ex.getResponseBody().write(ok);
			ex.close();
		});
		capture.start();
		try {
			Activity screen = Robolectric.buildActivity(Welcome2UseActivity.class).setup().get();
			String url = "http://127.0.0.1:" + capture.getAddress().getPort() + "/cgi-bin/v2.0/x.cgi";
			// Session key that signs the first request.
			AppConfig.desKey = "dsk-0123456789";
			TreeMap<String, String> params = new TreeMap<>();
			params.put("memo", "中文 备注");
			params.put("amount", "100");
			params.put("COOKIE_key", "cookie");
			params.put("blank", "");
			answer(screen, false, url, params);
			// The memo survives both decoding layers, the blank value is never sent, and sign
			// equals the value recomputed from the fields actually sent.
			Map<String, String> sent = form(bodies.get(0));
			assertEquals("中文 备注", sent.get("memo"));
			assertFalse(sent.containsKey("blank"));
			assertEquals(sign(sent, "dsk-0123456789"), sent.get("sign"));
			params = new TreeMap<>();
			// A key parameter takes the place of desKey for signing and is not sent itself.
			params.put("key", "given-key");
			answer(screen, false, url, params);
			sent = form(bodies.get(1));
			assertFalse(sent.containsKey("key"));
			assertEquals(sign(sent, "given-key"), sent.get("sign"));
		} finally {
			// Frees the port without waiting, even when an assert failed.
			capture.stop(0);
		}
	}

	/** The form values, each sent GBK-url-encoded inside the form encoding. */
	static Map<String, String> form(String body) throws Exception {
		Map<String, String> values = new TreeMap<>();
		for (String pair : body.split("&")) {
			// The split is at the first = only, so an = inside a value stays intact. The outer
			// decode undoes form encoding, and the inner one undoes GBK percent-encoding: a space
			// becomes + under GBK, the outer layer turns that into %2B, and decoding goes back
			// through + to the space.
			String[] kv = pair.split("=", 2);
			values.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(URLDecoder.decode(kv[1], "UTF-8"), "GBK"));
		}
		return values;
	}

	/**
	 * Rebuilds the signature: each sent entry except sign and keys starting with ENV_ or COOKIE_,
	 * in sorted key order, as key=value&, then key= and the given key, hashed with
	 * HashUtil.digest. The first request's text therefore starts amount=100&, with COOKIE_key left
	 * out.
	 */
	static String sign(Map<String, String> sent, String key) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : sent.entrySet()) {
			if (!e.getKey().equals("sign") && !e.getKey().startsWith("ENV_") && !e.getKey().startsWith("COOKIE_")) {
				text.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		return HashUtil.digest(text + "key=" + key);
	}

	@Test
	public void aForcedUpdateOnlyLetsTheUserLeaveAndAnOptionalOneLetsHimLogIn() {
		// A minimum version equal to the latest makes the update forced: the dialog cannot be
		// cancelled, and its extra button sends the user to the home screen.
		rule.server.state().latestVersion = "tfb_1.8.0";
		rule.server.state().minVersion = "tfb_1.8.0";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickInDialog("tfb_1.8.0", R.id.extra_btn);
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		// With a lower minimum the same version is only optional, so login goes ahead.
		rule.server.state().minVersion = "tfb_1.0.0";
		SigninJobsTest.user(rule.server, false);
		Flow.login(ID, PWD);
		assertEquals(ID, AppConfig.userId);
	}

	@Test
	public void homeAsksAnUnverifiedUserForRealNameExceptForBankCards() {
		SigninJobsTest.user(rule.server, false);
		MainTabActivity main = Flow.login(ID, PWD);
		GridView grid = main.findViewById(R.id.entry_grid);
		clickEntry(grid, CardsManageActivity.class);
		// Bank cards open directly even for an unverified user.
		assertEquals(CardsManageActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
		clickEntry(grid, ChargeActivity.class);
		// Charge first asks through a dialog, and confirming it leads to ID card verification.
		clickInDialog(main.getString(R.string.alert_not_login), R.id.confirm_btn);
		assertEquals(AuthenticateIdCardActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void anExistingMobileIsOfferedLoginOrAnotherNumber() {
		SigninJobsTest.user(rule.server, false);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Flow.type(register, R.id.edit_register_phone, ID);
		((CheckBox) register.findViewById(R.id.checkbox_agree_protocol)).setChecked(true);
		register.findViewById(R.id.btn_register).performClick();
		clickInDialog("验证码", R.id.confirm_btn);
		SmsValidateActivity sms = Flow.next(register, SmsValidateActivity.class);
		Flow.type(sms, R.id.code, rule.server.lastSmsCode(ID));
		sms.findViewById(R.id.buttonConfirm).performClick();
		// The server already knows this phone, so after the code a dialog naming it appears;
		// confirm goes to login with the id filled in.
		clickInDialog(ID, R.id.confirm_btn);
		Intent login = shadowOf(sms).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), target(login));
		assertEquals(ID, login.getStringExtra("defaultUserId"));
		// A second SMS screen built from the same intent tests the dialog's other button, which
		// returns to registration.
		SmsValidateActivity again = Robolectric.buildActivity(SmsValidateActivity.class, sms.getIntent()).setup().get();
		Flow.type(again, R.id.code, rule.server.lastSmsCode(ID));
		again.findViewById(R.id.buttonConfirm).performClick();
		clickInDialog(ID, R.id.extra_btn);
		assertEquals(RegisterActivity.class.getName(), target(shadowOf(again).getNextStartedActivity()));
	}
}
