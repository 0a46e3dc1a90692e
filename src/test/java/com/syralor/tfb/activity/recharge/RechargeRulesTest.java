/*
 * Checks two rules of the recharge screens' web views: which finished pages get an init payload
 * signed with MD5, and how a cashier link becomes an intent for AffirmPayActivity with parsed
 * extras. Before each test, logIn creates a user on the ServerRule backend, logs in and builds a
 * ParkingRechargeActivity. The static cashier helper is shared by the parking and meal-card cases.
 * It makes the web client claim a URL and then waits for the activity that the claim starts.
 */
package com.syralor.tfb.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syralor.tfb.Flow;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.base.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class RechargeRulesTest {

	@Rule
	public ServerRule rule = new ServerRule();

	ParkingRechargeActivity park;

	@Before
	public void logIn() {
		// The last argument, 30000, comes back as the "balance" extra in the cashier test, so the
		// two values must change together.
		rule.server.createUser("13800000071", "13800000071", "abc12345", "135790", true, 30000);
		Flow.login("13800000071", "abc12345");
		park = Robolectric.buildActivity(ParkingRechargeActivity.class).setup().get();
	}

	/** Hands the page at url to the app's client as a cashier link and returns the intent it starts. */
	static Intent cashier(Activity screen, WebView view, String url) {
		// The client must return true for the cashier URL, taking the link over instead of letting
		// the web view load it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		// A one-element array lets the polling lambda store the intent it found so the method can
		// return it.
		Intent[] next = new Intent[1];
		// The next started activity is polled until it appears instead of being read once.
		Flow.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(AffirmPayActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	@Test
	public void onlyTheSitesPagesGetTheInitDataSignedWithTheSessionKey() throws Exception {
		JSONObject init = RechargeJobsTest.finish(park.webView, park.rechargeUrl);
		// The expected sign is rebuilt here from sid, uin and the session key. The string is
		// encoded as GBK bytes and digested with MD5. It is then printed as 32 lowercase hex
		// digits; %032x over a positive BigInteger keeps any leading zeros.
		String signed = "sid=" + AppConfig.accessToken + "&uin=13800000071&key=" + AppConfig.desKey;
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("GBK"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), init.getString("sign"));
		assertEquals(AppConfig.accessToken, init.getString("sid"));

		ShadowWebView web = shadowOf(park.webView);
		// Two URLs that are not the site's pages: one on another host, and one where "0/park"
		// follows webUrl directly. After onPageFinished the last loaded URL is still the page
		// itself, so no javascript init call was issued for either.
		for (String other : new String[] {"http://127.0.0.2:1/park/recharge.shtml", AppConfig.webUrl + "0/park"}) {
			park.webView.loadUrl(other);
			web.pushEntryToHistory(other);
			web.getWebViewClient().onPageFinished(park.webView, other);
			assertEquals(other, web.getLastLoadedUrl());
		}
	}

	@Test
	public void theCashierLinkHandsItsValuesToTheCashier() {
		Intent pay = cashier(park, park.webView,
				AppConfig.webUrl + "/cashier?listid=77&charge_type=1&pay_money=1250&charge_card_id=AB%2012");
		assertEquals("77", pay.getStringExtra("listid"));
		assertEquals(1250, pay.getLongExtra("money", -1));
		assertEquals(30000, pay.getLongExtra("balance", -1));
		// The card id reaches the cashier still percent-encoded, exactly as it appeared in the
		// query.
		assertEquals("AB%2012", pay.getStringExtra("cardid"));
		assertEquals(1, pay.getIntExtra("charge_type", -1));
		assertEquals(3, pay.getIntExtra("operation_type", -1));

		MessCardRechargeActivity meal = Robolectric.buildActivity(MessCardRechargeActivity.class).setup().get();
		// An empty listid gives no extra at all (null), and the unparseable pay_money "1x" falls
		// back to 0. The operation_type depends on the screen: 3 from parking, 9 from the meal
		// card.
		pay = cashier(meal, meal.webView, AppConfig.webUrl + "/cashier?listid=&pay_money=1x&charge_type=2");
		assertNull(pay.getStringExtra("listid"));
		assertEquals(0, pay.getLongExtra("money", -1));
		assertEquals(2, pay.getIntExtra("charge_type", -1));
		assertEquals(9, pay.getIntExtra("operation_type", -1));

		WebViewClient client = shadowOf(meal.webView).getWebViewClient();
		// Other site URLs split two ways. A .icon path is still intercepted (true), while a .shtml
		// page is left for the web view to load (false).
		assertTrue(client.shouldOverrideUrlLoading(meal.webView, AppConfig.webUrl + "/favicon.icon"));
		assertFalse(client.shouldOverrideUrlLoading(meal.webView, AppConfig.webUrl + "/meal_card/recharge.shtml"));
	}
}
