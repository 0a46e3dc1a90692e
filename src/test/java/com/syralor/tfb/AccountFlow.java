package com.syralor.tfb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.view.gesture.GestureDrawView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps that the account and gesture tests share. */
public final class AccountFlow {

	private AccountFlow() {
	}

	/** Shows the account tab of the main tabs. */
	public static void accountTab(MainTabActivity main) {
		main.tabHost.setCurrentTab(2);
		Flow.waitFor(() -> main.findViewById(R.id.account_balance) != null);
	}

	/** Clicks the view, which must be enabled (its SubmitGuard satisfied). */
	public static void click(Activity activity, int id) {
		assertTrue("enabled", activity.findViewById(id).isEnabled());
		activity.findViewById(id).performClick();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the main looper's clock on, for dialogs that close after a delay. */
	public static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits for the latest dialog to show with the view id and returns that view. */
	public static View inDialog(int id) {
		Flow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Draws path (digits 1-9, row by row) on the screen's gesture pattern, point to point. */
	public static void draw(Activity activity, String path) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.gesture_container);
		GestureDrawView view = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof GestureDrawView) {
				view = (GestureDrawView) container.getChildAt(i);
			}
		}
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - cell * 3) / 2 + cell / 2;
		float top = (view.getHeight() - cell * 3) / 2 + cell / 2;
		long t = SystemClock.uptimeMillis();
		float x = 0;
		float y = 0;
		for (int k = 0; k < path.length(); k++) {
			int p = path.charAt(k) - '1';
			x = left + cell * (p % 3);
			y = top + cell * (p / 3);
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
