package com.syralor.tfb.activity.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.syralor.tfb.CardsFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.data.CardCache;

import backend.CardsSetup;
import backend.State;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	State.User user;

	@Before
	public void setUp() {
		CardCache.needsRefresh = true;
		user = rule.server.createUser("13800000003", "13800000003", "abc12345", "135790", true, 10000);
	}

	<T extends Activity> T open(Class<T> cls) {
		return CardsFlow.openEntry(Flow.login("13800000003", "abc12345"), cls).get();
	}

	/** Types the pay password into the cashier and submits it. */
	static AffirmPayActivity pay(Activity from) {
		AffirmPayActivity pay = Flow.next(from, AffirmPayActivity.class);
		Flow.waitFor(() -> !CardCache.needsRefresh);
		Flow.type(pay, R.id.paypassword, "135790");
		pay.findViewById(R.id.submit_btn).performClick();
		return pay;
	}

	@Test
	public void topUpFromQuickPayCard() {
		CardsSetup.addCard(rule.server, user, "6221010000001234", true, false);
		ChargeActivity charge = open(ChargeActivity.class);
		TextView hint = (TextView) charge.findViewById(R.id.hint);
		Flow.waitFor(() -> hint.getText().toString().contains("50000.00"));
		Flow.type(charge, R.id.amount, "100.50");
		charge.findViewById(R.id.submit).performClick();
		SmsValidateActivity sms = Flow.next(pay(charge), SmsValidateActivity.class);
		Flow.type(sms, R.id.code, rule.server.lastSmsCode("13800000003"));
		sms.findViewById(R.id.buttonConfirm).performClick();
		Flow.waitFor(() -> user.balance == 20050);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainTabActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
	}
}
