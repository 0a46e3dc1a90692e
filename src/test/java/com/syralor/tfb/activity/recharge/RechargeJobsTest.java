/*
 * Opens the parking-card and meal-card top-up pages of the VIP services screen and pays by balance
 * for the order each one creates. The setup creates a user with a balance of 100000, adds two
 * permission entries, taps the home grid's item 1 and keeps the VipActivity it opens; openEntry
 * then picks a page there by its target class. Each page is a WebView. finish plays the page load
 * and returns the init data the app injects. submit sends the form straight to the web server, as
 * the page would, and passes the redirect back through the app's WebViewClient. payByBalance then
 * completes the payment screen that follows.
 */
package com.syralor.tfb.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.activity.main.VipActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.model.PageEntry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.State.Order;
import backend.State.User;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	VipActivity vip;
	User user;

	@Before
	public void logInAndOpenTheVipServices() {
		user = rule.server.createUser("13800000051", "13800000051", "abc12345", "135790", true, 100000);
		user.permissions.put("4", "2");
		user.permissions.put("5", "2");
		MainTabActivity main = Flow.login("13800000051", "abc12345");
		AdapterView<?> home = main.findViewById(R.id.entry_grid);
		home.performItemClick(null, 1, 1);
		vip = Flow.next(main, VipActivity.class);
	}

	<T extends Activity> T openEntry(Class<T> cls) {
		AdapterView<?> grid = vip.findViewById(R.id.gview);
		for (int i = 0; i < grid.getCount(); i++) {
			// Entries are matched by targetClass rather than by position in the grid, and a
			// missing entry fails with an AssertionError.
			if (((PageEntry) grid.getItemAtPosition(i)).targetClass == cls) {
				grid.performItemClick(null, i, i);
				return Flow.next(vip, cls);
			}
		}
		throw new AssertionError(cls + " not offered");
	}

	/** The page finishes loading url and the app hands it its init data, which is returned. */
	static JSONObject finish(WebView view, String url) throws Exception {
		ShadowWebView web = shadowOf(view);
		// onPageFinished is called by hand because no page really loads under the shadow. The URL
		// is first pushed to the history so the WebView has it as a visited page.
		web.pushEntryToHistory(url);
		web.getWebViewClient().onPageFinished(view, url);
		String js = web.getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:init("));
		// The app answers with a javascript:init(...) URL. Dropping the prefix and the final ")"
		// leaves the JSON, so javascript:init({"sid":…}) gives {"sid":…}.
		return new JSONObject(js.substring("javascript:init(".length(), js.length() - 1));
	}

	/** Submits the page's form as the page does, and hands the page it is sent to to the app. */
	static String submit(WebView view, String path, String field, String card, String sid, String money)
			throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.webUrl + path + "?sid="
				+ URLEncoder.encode(sid, "UTF-8") + "&" + field + "=" + URLEncoder.encode(card, "UTF-8") + "&money="
				+ money).openConnection();
		// Redirects are not followed, so the Location header can be read. It is handed to
		// shouldOverrideUrlLoading, which must claim it.
		c.setInstanceFollowRedirects(false);
		String next = c.getHeaderField("Location");
		c.disconnect();
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next));
		// The listid runs from after "listid=" (7 characters) up to the first '&' of the whole
		// URL, so the redirect must carry another parameter after listid.
		return next.substring(next.indexOf("listid=") + 7, next.indexOf('&'));
	}

	static void payByBalance(Activity from, Order order, String paidState) {
		AffirmPayActivity pay = Flow.next(from, AffirmPayActivity.class);
		// The pay password is typed only once card_info has text.
		Flow.waitFor(() -> ((TextView) pay.findViewById(R.id.card_info)).length() > 0);
		Flow.type(pay, R.id.paypassword, "135790");
		pay.findViewById(R.id.submit_btn).performClick();
		Flow.waitFor(() -> paidState.equals(order.state));
		// The main looper is idled 500 ms per poll so the success dialog can appear and close. The
		// wait ends only when the latest dialog shows the pay-success text and is no longer
		// showing.
		Flow.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Dialog shown = ShadowDialog.getLatestDialog();
			TextView text = shown == null ? null : shown.findViewById(R.id.text);
			return text != null && text.getText().toString().equals(pay.getString(R.string.txt_pay_success))
					&& !shown.isShowing();
		});
	}

	@Test
	public void rechargeAParkingCard() throws Exception {
		ParkingRechargeActivity park = openEntry(ParkingRechargeActivity.class);
		assertEquals(park.rechargeUrl, shadowOf(park.webView).getLastLoadedUrl());
		JSONObject init = finish(park.webView, park.rechargeUrl);

		park.recordButton.performClick();
		String records = AppConfig.webUrl + "/park/record.shtml";
		assertEquals(records, shadowOf(park.webView).getLastLoadedUrl());
		// Opening the records page hides the record button. A back key with history present must
		// call goBack once and show the button again.
		assertEquals(View.INVISIBLE, park.recordButton.getVisibility());
		finish(park.webView, records);
		shadowOf(park.webView).setCanGoBack(true);
		new ParkingKeyListener(park).onKey(park.webView, KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(park.webView).getGoBackInvocations());
		assertEquals(View.VISIBLE, park.recordButton.getVisibility());

		String listid = submit(park.webView, "/park/order", "plate", "粤B12345", init.getString("sid"), "12.50");
		Order order = rule.server.state().order(listid);
		payByBalance(park, order, "2");
		// "12.50" is sent as the money, and the balance drops by 1250.
		assertEquals(100000 - 1250, user.balance);
	}

	@Test
	public void rechargeAMealCard() throws Exception {
		MessCardRechargeActivity meal = openEntry(MessCardRechargeActivity.class);
		assertEquals(meal.rechargeUrl, shadowOf(meal.webView).getLastLoadedUrl());
		JSONObject init = finish(meal.webView, meal.rechargeUrl);
		String listid = submit(meal.webView, "/meal_card/order", "card", "MC 0001", init.getString("sid"), "30");
		Order order = rule.server.state().order(listid);
		payByBalance(meal, order, "3");
		assertEquals("1", order.topupStatus);
	}
}
