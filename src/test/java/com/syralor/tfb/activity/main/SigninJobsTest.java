/*
 * Drives the sign-in flows of the app from end to end under Robolectric, against the backend that
 * ServerRule exposes as rule.server. The flows covered are first run and the guide, registration,
 * splash auto-login, password login, home entries, session expiry, logout and app updates. Every
 * test begins with startedApp, which clears a FileProvider static cache, marks the app logged out
 * and stores the preferences that skip the guide. The helpers are static so SigninRulesTest can
 * reuse them; Flow.waitFor polls for a condition, while later moves the main looper clock ahead by
 * a fixed number of seconds. Tests read and reset AppConfig static fields, so each test sets the
 * fields it depends on.
 */
package com.syralor.tfb.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.account.AccountSettingActivity;
import com.syralor.tfb.activity.account.SetLoginPwdActivity;
import com.syralor.tfb.activity.account.SetPayPwdActivity;
import com.syralor.tfb.activity.apply.ChargeActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodeGatheringActivity;
import com.syralor.tfb.activity.apply.TwoDimenCodePayActivity;
import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.activity.recharge.ParkingRechargeActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.model.PageEntry;
import com.syralor.tfb.push_msg.OFConnectionService;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.view.DownloadProgressDialog;
import com.syralor.tfb.zxingclient.CaptureActivity;

import backend.BackendServer;
import backend.State;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SigninJobsTest {

	/**
	 * Provides rule.server, the backend whose state the tests edit (latest and minimum version,
	 * session TTL) and whose last SMS codes they read back.
	 */
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Eleven-digit mobile number used as both the login id and the phone of the default user;
	 * SigninRulesTest shows the login screen refusing a ten-digit number.
	 */
	static final String ID = "13800000001";
	static final String PWD = "abc12345";

	/**
	 * Runs before every test so each one starts logged out with the guide already marked as seen.
	 */
	@Before
	public void setUp() throws ReflectiveOperationException {
		startedApp();
	}

	/** A started app: logged out, the guide already seen. */
	static void startedApp() throws ReflectiveOperationException {
		// FileProvider keeps the roots of the first sandbox's files dir in a static cache
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// setAccessible is required to read a non-public field; a missing field makes
		// getDeclaredField throw, which is why the method declares ReflectiveOperationException.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// Cleared so a login from an earlier test does not carry over into this one.
		AppConfig.loggedIn = false;
		// first_time_to_use false together with record_version equal to the current versionCode
		// make launch skip the guide; firstRunShowsTheGuideOnceThenTheChoice clears preferences to
		// undo exactly this. commit writes synchronously, so the values are in place before any
		// activity starts.
		prefs().edit().putBoolean("first_time_to_use", false).putInt("record_version", AppConfig.versionCode).commit();
	}

	/**
	 * The same default store the screens read for flags such as all_login, uuid, of and the
	 * gesture settings.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	State.User user(boolean realName) {
		return user(rule.server, realName);
	}

	/**
	 * Creates user ID with login password PWD on the given server, with the other creation
	 * arguments fixed; realName decides whether the account is verified, and user(false) is what
	 * later triggers the real-name prompt. It is static so SigninRulesTest can pass its own
	 * server.
	 */
	static State.User user(BackendServer server, boolean realName) {
		State.User u = server.createUser(ID, ID, PWD, "135790", realName, 10000);
		// These are the fields the home screen later shows as AppConfig.realName.
		u.trueName = "张三";
		u.idNo = "11010519491231002X";
		return u;
	}

	/** Clicks the grid entry that opens cls (waiting for it to show). */
	static void clickEntry(GridView grid, Class<?> cls) {
		// One-element array so the lambda can hand the found index out of Flow.waitFor.
		int[] at = {-1};
		// The grid fills asynchronously, so the scan repeats until an entry whose targetClass is
		// cls appears; if that entry is the third item, at[0] becomes 2.
		Flow.waitFor(() -> {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				PageEntry entry = (PageEntry) grid.getAdapter().getItem(i);
				if (entry != null && entry.targetClass == cls) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		// The view argument is null; both the position and the id are the found index.
		grid.performItemClick(null, at[0], at[0]);
	}

	/**
	 * Pops the next started intent and returns its class name, or null if nothing was started;
	 * because the intent is consumed, consecutive calls check consecutive launches.
	 */
	static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Waits for the confirm dialog whose message holds text, then clicks its button. */
	static void clickInDialog(String text, int button) {
		Dialog[] dialog = new Dialog[1];
		// The latest dialog has to be showing and have a message view whose text contains text, so
		// an older or closed dialog does not match.
		Flow.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
				&& dialog[0].findViewById(R.id.message) != null
				&& ((TextView) dialog[0].findViewById(R.id.message)).getText().toString().contains(text));
		// button is a view id inside that dialog, such as R.id.confirm_btn or R.id.extra_btn.
		dialog[0].findViewById(button).performClick();
	}

	static void later(int seconds) {
		// Moves the paused main looper clock ahead and runs every post due by then, such as the
		// delayed forwarding of the splash screens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static PrepareActivity launch() {
		// setup runs the whole lifecycle up to resumed, and the one-second wait lets the screen's
		// delayed forwarding run before Flow.next looks for the next screen.
		PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		later(1);
		return prepare;
	}

	@Test
	public void firstRunShowsTheGuideOnceThenTheChoice() {
		// With every preference gone the app counts as a first run, so the guide shows; the second
		// launch reaching WelcomeActivity proves the guide stored its seen state.
		prefs().edit().clear().commit();
		GuideActivity guide = Flow.next(launch(), GuideActivity.class);
		guide.findViewById(R.id.enter_button).performClick();
		Flow.next(guide, Welcome2UseActivity.class);
		Flow.next(launch(), WelcomeActivity.class);
	}

	@Test
	public void registerWithMobileNumberThenLogIn() {
		Welcome2UseActivity choice = Robolectric.buildActivity(Welcome2UseActivity.class).setup().get();
		// The choice screen's buttons are the children of the first view in the content frame; the
		// second child opens registration.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		RegisterActivity register = Flow.next(choice, RegisterActivity.class);
		Flow.type(register, R.id.edit_register_phone, "13900000002");
		register.findViewById(R.id.text_protocol).performClick();
		// The protocol link starts a screen with load_type 2; getNextStartedActivity consumes that
		// intent so it is not mistaken for the registration step.
		assertEquals(2, shadowOf(register).getNextStartedActivity().getIntExtra("load_type", 0));
		((CheckBox) register.findViewById(R.id.checkbox_agree_protocol)).setChecked(true);
		register.findViewById(R.id.btn_register).performClick();
		clickInDialog("验证码", R.id.confirm_btn);
		SmsValidateActivity sms = Flow.next(register, SmsValidateActivity.class);
		// The code is read back from the server for this phone, so it matches the SMS just
		// requested.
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
		// The dialog that follows the pay password is closed with its extra button, which leads on
		// to MainTabActivity.
		clickInDialog("实名认证", R.id.extra_btn);
		Flow.next(payPwd, MainTabActivity.class);
		// The account exists on the server, and a normal login with the new password then
		// succeeds.
		assertNotNull(rule.server.state().user("13900000002"));
		Flow.login("13900000002", "abc12345");
		assertEquals("13900000002", AppConfig.userId);
	}

	@Test
	public void splashLogsInTheRememberedDeviceByItsKey() {
		user(false);
		Flow.login(ID, PWD);
		// Only the local logged-in flag is dropped; the device stays remembered, so two seconds
		// after launch the splash logs in by itself. A different token afterwards proves a new
		// session was created.
		String sid = AppConfig.accessToken;
		AppConfig.loggedIn = false;
		WelcomeActivity welcome = Flow.next(launch(), WelcomeActivity.class);
		later(2);
		Flow.next(welcome, MainTabActivity.class);
		assertNotEquals(sid, AppConfig.accessToken);
	}

	@Test
	public void logInWithUserIdAndPassword() {
		user(false);
		Flow.login(ID, PWD);
		assertEquals(ID, AppConfig.userId);
		assertFalse(StringUtils.isBlank(AppConfig.accessToken));
		assertFalse(StringUtils.isBlank(AppConfig.desKey));
		assertTrue(prefs().getBoolean("all_login", false));
		// The of preference has to be base64 DES text that decrypts to something non-blank with
		// the push key; login also starts OFConnectionService.
		assertFalse(StringUtils.isBlank(DesCipher.decryptFromBase64(prefs().getString("of", ""), "YOUR_PUSH_PWD_KEY")));
		assertEquals(OFConnectionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void homeShowsTheAdsAndTheUserAndOpensItsEntries() {
		user(true);
		MainTabActivity main = Flow.login(ID, PWD);
		GridView grid = main.findViewById(R.id.entry_grid);
		// Home data loads asynchronously; the test waits until the real name is set and the banner
		// adapter holds more than one page before it clicks anything.
		Flow.waitFor(() -> "张三".equals(AppConfig.realName) && ((ViewPager) main.findViewById(R.id.home_slider)).getAdapter().getCount() > 1);
		clickEntry(grid, ChargeActivity.class);
		// started pops one launch per call, so each assert checks the screen started by the click
		// just before it.
		assertEquals(ChargeActivity.class.getName(), started(main));
		main.findViewById(R.id.entry_pay).performClick();
		assertEquals(TwoDimenCodePayActivity.class.getName(), started(main));
		main.findViewById(R.id.entry_receive).performClick();
		assertEquals(TwoDimenCodeGatheringActivity.class.getName(), started(main));
		main.findViewById(R.id.entry_scan).performClick();
		assertEquals(CaptureActivity.class.getName(), started(main));
	}

	@Test
	public void adAnswersWithFewerRowsThanCountedOrOnlyHiddenAdsKeepTheHome() {
		user(true);
		MainTabActivity main = Flow.login(ID, PWD);
		ViewPager pager = main.findViewById(R.id.home_slider);
		Flow.waitFor(() -> pager.getAdapter().getCount() > 1);
		// The fragment is reached through the banner adapter so its ad parser can be fed directly.
		HomeFragment home = ((BannerPagerAdapter) pager.getAdapter()).fragment;
		Map<String, String> head = new HashMap<>();
		head.put("image_cnt", "2");
		head.put("image_domain", "http://127.0.0.1/img/ad");
		// image_cnt says 2, but the list holds a single row; the parser keeps that one image
		// instead of failing on the mismatch.
		home.parseAdResponse("<root><image_list><row>ad_1_home.png</row></image_list></root>", head);
		assertEquals(1, home.adImages.size());
		head.put("image_cnt", "1");
		// An answer holding only ad_4_shop.png; a second later the pager still has one child, so
		// the home keeps a banner.
		home.parseAdResponse("<root><image_list><row>ad_4_shop.png</row></image_list></root>", head);
		later(1);
		assertEquals(1, pager.getChildCount());
	}

	@Test
	public void vipServicesOpenTheParkingRecharge() {
		user(true).permissions.put("4", "2");
		MainTabActivity main = Flow.login(ID, PWD);
		GridView grid = main.findViewById(R.id.entry_grid);
		clickEntry(grid, VipActivity.class);
		VipActivity vip = Flow.next(main, VipActivity.class);
		((GridView) vip.findViewById(R.id.gview)).performItemClick(null, 0, 0);
		assertEquals(ParkingRechargeActivity.class.getName(), started(vip));
	}

	@Test
	public void anExpiredSessionLogsInAgainSilently() {
		user(false);
		MainTabActivity main = Flow.login(ID, PWD);
		String sid = AppConfig.accessToken;
		// With a negative TTL the server takes the session as expired, so the request made by tab
		// 2 fails and the app logs in again by starting MainTabActivity. The TTL is restored right
		// away so that the new session does not expire too.
		rule.server.state().sessionTtlMillis = -1;
		main.tabHost.setCurrentTab(2);
		Flow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		rule.server.state().sessionTtlMillis = 60000;
		assertEquals(MainTabActivity.class.getName(), started(main));
		assertNotEquals(sid, AppConfig.accessToken);
	}

	@Test
	public void logOutClearsTheSessionAndReturnsToLogin() {
		user(false);
		MainTabActivity main = Flow.login(ID, PWD);
		main.tabHost.setCurrentTab(2);
		// Runs the pending main-thread work of the new tab so its account row exists before the
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.account_setting_row).performClick();
		AccountSettingActivity setting = Flow.next(main, AccountSettingActivity.class);
		setting.findViewById(R.id.setting_logout).performClick();
		clickInDialog("退出", R.id.confirm_btn);
		assertEquals("", AppConfig.accessToken);
		// The default of true makes this assert fail if all_login was simply removed; logout has
		// to store it as false.
		assertFalse(prefs().getBoolean("all_login", true));
		PrepareActivity prepare = Flow.next(setting, PrepareActivity.class);
		later(1);
		// Prepare and then welcome, each after its delay, end on the login screen, where the last
		// user id is shown as a label.
		WelcomeActivity welcome = Flow.next(prepare, WelcomeActivity.class);
		later(2);
		LoginActivity login = Flow.next(welcome, LoginActivity.class);
		assertEquals(ID, ((TextView) login.findViewById(R.id.user_id_label)).getText().toString());
	}

	@Test
	public void loginOffersANewVersionAndDownloadsIt() {
		// A version newer than the app's makes the login screen offer an update as soon as it
		// starts.
		rule.server.state().latestVersion = "tfb_1.8.0";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickInDialog("tfb_1.8.0", R.id.confirm_btn);
		ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress);
		Flow.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// By the time the install intent arrives the bar reads 100, and the apk in the external
		// cache dir is larger than 64 * 1024 = 65536 bytes.
		assertEquals(100, progress.getProgress());
		File apk = new File(login.getExternalCacheDir(), "tfb.apk");
		assertTrue(apk.length() > 64 * 1024);
	}

	@Test
	public void aDownloadThatCannotBeWrittenIsAnErrorAndNotInstalled() {
		rule.server.state().latestVersion = "tfb_1.8.0";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A directory made at the apk's path leaves the download unable to write its file; mkdirs
		// returns true only when it created the directory.
		assertTrue(new File(login.getExternalCacheDir(), "tfb.apk").mkdirs());
		clickInDialog("tfb_1.8.0", R.id.confirm_btn);
		String error = login.getString(R.string.msg32);
		Flow.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		// One more second passes after the error toast so a late install intent would be caught;
		// none is started.
		later(1);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void downloadDialogTakesItsMessageAndTotalBeforeItShows() {
		// A bare activity hosts the dialog so it is tested apart from the update flow.
		DownloadProgressDialog dialog = new DownloadProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dialog.setMessage("正在下载新版本…");
		// Message and total are set before show, the order the test name requires.
		dialog.setTotal(0);
		dialog.show();
		dialog.setCurrent(10); // the size is not known yet
		assertEquals("正在下载新版本…", ((TextView) dialog.findViewById(R.id.progress_message)).getText().toString());
		dialog.setTotal(40);
		dialog.setCurrent(10);
		// 10 of a total of 40 puts the bar at 10 * 100 / 40 = 25.
		assertEquals(25, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());
	}

	@Test
	public void moreTabChecksForAnUpdate() {
		user(false);
		MainTabActivity main = Flow.login(ID, PWD);
		main.tabHost.setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.text_update).performClick();
		// The expected toast is the two strings wrapped around the server's current version,
		// tfb_1.7.0 until the test changes it.
		String latest = main.getString(R.string.txt_version) + "tfb_1.7.0" + main.getString(R.string.txt_toast);
		Flow.waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
		// With a newer latest version, the same click shows the update dialog, and confirming it
		// starts the install view intent.
		rule.server.state().latestVersion = "tfb_1.8.0";
		main.findViewById(R.id.text_update).performClick();
		clickInDialog("tfb_1.8.0", R.id.confirm_btn);
		Flow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
	}
}
