package com.syralor.tfb.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.bankcard.BindFastCardActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.activity.main.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	/** The screen's title and the page it loads. */
	static String shownPage(WebViewActivity page) {
		// The shadow records the last URL handed to the WebView, so no page has to load for the
		// check.
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// Title and URL are joined by one space, e.g. the payment-agreement title, a space, then
		// the base URL followed by "/gc_payment_agreement.shtml".
		return ((TextView) page.findViewById(R.id.actionBar_title)).getText() + " " + url;
	}

	@Test
	public void useTheMoreTab() {
		rule.server.createUser("13800000061", "13800000061", "abc12345", "135790", true, 0);
		MainTabActivity main = Flow.login("13800000061", "abc12345");
		// Index 3 is the fourth tab. Its views are not there at once, so the test waits for
		// text_terms before tapping anything.
		main.tabHost.setCurrentTab(3);
		Flow.waitFor(() -> main.findViewById(R.id.text_terms) != null);

		main.findViewById(R.id.text_terms).performClick();
		ExplainActivity terms = Flow.next(main, ExplainActivity.class);
		assertEquals(terms.getString(R.string.txt_explain_txt),
				((TextView) terms.findViewById(R.id.actionBar_title)).getText().toString());
		assertEquals(terms.getString(R.string.terms_text), ((TextView) terms.findViewById(R.id.text_content)).getText().toString());
		main.findViewById(R.id.text_explain).performClick();
		ExplainActivity explain = Flow.next(main, ExplainActivity.class);
		assertTrue(((TextView) explain.findViewById(R.id.text_explain)).getText().toString().contains("付款码"));
		main.findViewById(R.id.text_web).performClick();
		assertTrue(shownPage(Flow.next(main, WebViewActivity.class)).endsWith("/help.shtml"));
	}

	@Test
	public void readTheAgreements() {
		// Built directly without logging in, so the agreement links are checked for a screen that
		// has no session behind it.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.text_protocol).performClick();
		assertEquals(register.getString(R.string.txt_title_payment_agreement) + " "
				+ rule.server.baseUrl() + "/gc_payment_agreement.shtml",
				shownPage(Flow.next(register, WebViewActivity.class)));
		Activity bind = Robolectric.buildActivity(BindFastCardActivity.class).setup().get();
		bind.findViewById(R.id.bind_fast_agreement_link).performClick();
		assertEquals(bind.getString(R.string.txt_title_quick_payment_agreement) + " "
				+ rule.server.baseUrl() + "/quick_payment_agreement.shtml",
				shownPage(Flow.next(bind, WebViewActivity.class)));
	}
}
