package com.syralor.tfb.activity.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syralor.tfb.CardsFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.data.CardCache;

import backend.State;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest {

	@Rule
	public ServerRule rule = new ServerRule();

	State.User user;

	@Before
	public void setUp() {
		CardCache.needsRefresh = true;
		user = rule.server.createUser("13800000002", "13800000002", "abc12345", "135790", true, 10000);
	}

	ActivityController<CardsManageActivity> openCards(int count) {
		ActivityController<CardsManageActivity> cards = CardsFlow.openEntry(Flow.login("13800000002", "abc12345"), CardsManageActivity.class);
		ListView list = (ListView) cards.get().findViewById(R.id.manage_cards_list);
		Flow.waitFor(() -> list.getAdapter().getCount() == count);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 480, 800);
		return cards;
	}

	@Test
	public void listBoundCards() {
		rule.server.state().addCard(user, "6221010000001234", true, true);
		rule.server.state().addCard(user, "6251060000005678", true, false);
		ListView list = (ListView) openCards(2).get().findViewById(R.id.manage_cards_list);
		View row = list.getChildAt(1);
		assertEquals("中国工商银行", ((TextView) row.findViewById(R.id.card_bank_name)).getText().toString());
		ImageView logo = (ImageView) row.findViewById(R.id.logo);
		assertEquals(R.drawable.b1001, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.card_bank_name)).getText().toString());
	}

	@Test
	public void deleteBoundCard() {
		rule.server.state().addCard(user, "6221010000001234", true, true);
		ActivityController<CardsManageActivity> controller = openCards(1);
		CardsManageActivity cards = controller.get();
		ListView list = (ListView) cards.findViewById(R.id.manage_cards_list);
		swipe(list, 0);
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		CheckPayPwdActivity pwd = Flow.next(cards, CheckPayPwdActivity.class);
		Flow.type(pwd, R.id.paypassword, "135790");
		pwd.findViewById(R.id.confirm_btn).performClick();
		Flow.waitFor(() -> user.cards.isEmpty());
		Dialog done = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(done.isShowing());
		assertTrue(pwd.isFinishing());
		controller.pause().resume();
		Flow.waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.empty_view).getVisibility());
	}

	static void swipe(ListView list, int row) {
		long t = SystemClock.uptimeMillis();
		float y = list.getChildAt(row).getTop() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, y, 0));
	}
}
