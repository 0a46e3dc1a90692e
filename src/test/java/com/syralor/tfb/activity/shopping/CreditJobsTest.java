/*
 * Drives the shopping credit flow through the UI. The tests open the credit host from the account
 * tab, apply for credit, view and repay the month's bill, and browse the credit mall in an H5 web
 * view. openCredit and pay are the shared steps. Tests arrange state by setting fields of the
 * backend User directly, and check results the same way after a payment. Amounts are integers in
 * hundredths, and the screens show them with two decimals, for example 12345 as "123.45".
 */
package com.syralor.tfb.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.base.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.State.User;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreditJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	MainTabActivity main;
	/**
	 * This is the backend's record returned by createUser. Writing to it changes what the credit
	 * screens load, and reading it shows the effect of a payment.
	 */
	User user;

	@Before
	public void logIn() {
		user = rule.server.createUser("13800000041", "13800000041", "abc12345", "135790", true, 100000);
		main = Flow.login("13800000041", "abc12345");
	}

	/** Opens the shopping credit from the account tab and waits for its first tab's credit state. */
	ShoppingLoanFragment openCredit() {
		// Tab 2 holds account_credit_row. The row is polled because it exists only once that tab's
		// content is built.
		main.tabHost.setCurrentTab(2);
		Flow.waitFor(() -> main.findViewById(R.id.account_credit_row) != null);
		main.findViewById(R.id.account_credit_row).performClick();
		CreditHostActivity host = Flow.next(main, CreditHostActivity.class);
		// The purchase fragment is found by using the tab title string as its fragment tag.
		ShoppingLoanFragment loan = (ShoppingLoanFragment) host.getSupportFragmentManager()
				.findFragmentByTag(host.getString(R.string.tab_purchase));
		// Either view means the credit state has loaded: btn_apply while credit is not open,
		// txt_loan_total once it is.
		Flow.waitFor(() -> loan.rootView.findViewById(R.id.btn_apply) != null
				|| loan.rootView.findViewById(R.id.txt_loan_total) != null);
		return loan;
	}

	/**
	 * Completes an AffirmPayActivity started from the given screen. A filled card_info shows that
	 * the payment screen has loaded before the password is typed. After submitting, the main
	 * looper is advanced in 500 ms steps until the screen finishes, so delayed work posted on
	 * submit gets to run.
	 */
	static void pay(Activity from, String password) {
		AffirmPayActivity pay = Flow.next(from, AffirmPayActivity.class);
		Flow.waitFor(() -> ((TextView) pay.findViewById(R.id.card_info)).length() > 0);
		Flow.type(pay, R.id.paypassword, password);
		pay.findViewById(R.id.submit_btn).performClick();
		Flow.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return pay.isFinishing();
		});
	}

	@Test
	public void applyForTheShoppingCredit() {
		ShoppingLoanFragment loan = openCredit();
		assertFalse(loan.creditOpened);
		Activity host = loan.getActivity();
		TabHost tabs = host.findViewById(android.R.id.tabhost);
		// Tab 1 must hide account_credit_row and tab 2 must show the terms; only then does the
		// test return to tab 0 to apply.
		tabs.setCurrentTab(1);
		Flow.waitFor(() -> host.findViewById(R.id.account_credit_row) != null);
		assertEquals(View.GONE, host.findViewById(R.id.account_credit_row).getVisibility());
		tabs.setCurrentTab(2);
		Flow.waitFor(() -> host.findViewById(R.id.text_terms) != null);
		tabs.setCurrentTab(0);
		Flow.waitFor(() -> host.findViewById(R.id.btn_apply) != null);
		host.findViewById(R.id.btn_apply).performClick();
		pay(host, "135790");
		// Paying with the password is what opens the credit on the backend.
		assertTrue(user.creditOpened);

		loan = openCredit();
		assertTrue(loan.creditOpened);
		// The reopened fragment shows the backend's credit as available, "5000.00".
		assertEquals("5000.00", ((TextView) loan.rootView.findViewById(R.id.txt_loan_available)).getText().toString());
	}

	@Test
	public void seeThisMonthsBillAndRepayIt() {
		user.creditOpened = true;
		// The total 500000 and the used amount 12345 are shown as "123.45" on both the fragment
		// and BillDetailActivity. Repaying brings creditUsed back to 0.
		user.creditTotal = 500000;
		user.creditUsed = 12345;
		ShoppingLoanFragment loan = openCredit();
		assertEquals("123.45", ((TextView) loan.rootView.findViewById(R.id.txt_bill_amount)).getText().toString());
		loan.rootView.findViewById(R.id.txt_bill_detail).performClick();
		BillDetailActivity detail = Flow.next(loan.getActivity(), BillDetailActivity.class);
		TextView money = detail.findViewById(R.id.txt_bill_amount);
		Flow.waitFor(() -> money.length() > 0);
		assertEquals("123.45", money.getText().toString());

		loan.rootView.findViewById(R.id.btn_repay).performClick();
		pay(loan.getActivity(), "135790");
		assertEquals(0, user.creditUsed);
	}

	@Test
	public void aRefusedBillQueryShowsTheCreditInYuan() {
		ShoppingLoanFragment loan = openCredit();
		// The fragment's own fields are set before loadBills, and the view must still convert them
		// when the bill query is refused. Worked example: "500000" becomes "5000.00" and "487655"
		// becomes "4876.55", each divided by 100.
		loan.creditTotal = "500000";
		loan.creditLeft = "487655";
		loan.loadBills();
		Flow.waitFor(() -> loan.rootView.findViewById(R.id.txt_loan_total) != null);
		assertEquals("5000.00", ((TextView) loan.rootView.findViewById(R.id.txt_loan_total)).getText().toString());
		assertEquals("4876.55", ((TextView) loan.rootView.findViewById(R.id.txt_loan_available)).getText().toString());
	}

	@Test
	public void browseTheCreditMall() throws Exception {
		ShoppingLoanFragment loan = openCredit();
		loan.rootView.findViewById(R.id.txt_credit_mall).performClick();
		H5WebViewActivity mall = Flow.next(loan.getActivity(), H5WebViewActivity.class);
		ShadowWebView web = shadowOf(mall.webView);
		assertEquals(AppConfig.creditH5Url, web.getLastLoadedUrl());
		String index = mall.indexUrl;
		web.pushEntryToHistory(index);
		web.getWebViewClient().onPageFinished(mall.webView, index);
		String js = web.getLastLoadedUrl();
		// The init JSON is the text between "javascript:init(" and the final ")" of the last
		// loaded URL.
		JSONObject init = new JSONObject(js.substring("javascript:init(".length(), js.length() - 1));
		assertEquals(AppConfig.accessToken, init.getString("sid"));
		assertEquals("13800000041", init.getString("uin"));
		// A finished page reported for a different WebView instance must not throw.
		web.getWebViewClient().onPageFinished(new WebView(mall), index);

		mall.reloadLayout.performClick();
		// Tapping reloadLayout loads the my_order page and hides the reload layout.
		assertEquals(AppConfig.creditH5Url + "/order/my_order.shtml", web.getLastLoadedUrl());
		assertEquals(View.INVISIBLE, mall.reloadLayout.getVisibility());
		ViewGroup bar = (ViewGroup) mall.getActionBar().getCustomView();
		View close = bar.getChildAt(bar.getChildCount() - 1);
		// The close view is the action bar's last custom child and must sit to the right of the
		// finish button.
		assertTrue(close.getLeft() >= mall.findViewById(R.id.actionBar_finishButton).getRight());
		close.performClick();
		assertTrue(mall.isFinishing());

		// The client intercepts the error URL and shows a dialog. Cancelling that dialog clears
		// AppConfig.userId, which the test polls for.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(mall.webView, mall.errorUrl));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		Flow.waitFor(() -> "".equals(AppConfig.userId));
	}
}
