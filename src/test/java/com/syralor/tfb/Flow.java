package com.syralor.tfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syralor.tfb.activity.main.LoginActivity;
import com.syralor.tfb.activity.main.MainTabActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Steps that the job tests share: waiting for the server's answer and following started screens. */
public final class Flow {

	private Flow() {
	}

	/** Runs the main looper until the condition holds (an answer arrives on OkHttp's thread). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the screen that from starts, checks its class, and creates it with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent[0]).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in through the login screen and returns the main tabs it opens. */
	public static MainTabActivity login(String userId, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_id_input, userId);
		type(login, R.id.pwd_input, password);
		login.findViewById(R.id.login_button).performClick();
		return next(login, MainTabActivity.class);
	}
}
