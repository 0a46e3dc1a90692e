/*
 * Exercises the push connection against a running push server. The tests cover sessions that the
 * server closes, a pushed notice becoming a notification, and a payment result pushed while the
 * pay-code screen is shown. logInAndConnect creates and logs in a user and has the PushService
 * rule start OFConnectionService. It then waits until the connection is authenticated as that
 * user. ServerRule supplies the backend state that the tests push through and charge against.
 */
package com.syralor.tfb.push_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.syralor.tfb.CashierFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.apply.TwoDimenCodePayActivity;
import com.syralor.tfb.activity.main.PrepareActivity;
import com.syralor.tfb.activity.orderlist.PayDetailActivity;

import backend.State;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	static final String USER = "13800000021";

	@Rule
	public ServerRule rule = new ServerRule();

	@Rule
	public PushService service = new PushService();

	final Application app = RuntimeEnvironment.getApplication();

	XMPPTCPConnection logInAndConnect() {
		rule.server.createUser(USER, USER, "abc12345", "135790", true, 10000);
		Flow.login(USER, "abc12345");
		service.runStarted();
		return PushService.connected(USER);
	}

	@Test
	public void pushConnectionIsKeptUntilAConflict() throws Exception {
		XMPPTCPConnection first = logInAndConnect();
		// After a "system-shutdown" close, the restarted service connects again with a new
		// connection object.
		PushServer.close(USER, "system-shutdown");
		service.runStarted();
		assertNotSame(first, PushService.connected(USER));

		// A "conflict" close ends the push session. The connection is cleared, OFConnectionService
		// is stopped, and need_reconnection is stored as false.
		PushServer.close(USER, "conflict");
		Intent[] stopped = new Intent[1];
		Flow.waitFor(() -> ConnectionManager.getConnection() == null
				&& (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
		assertEquals(OFConnectionService.class.getName(), stopped[0].getComponent().getClassName());
		// The default is true, so a missing preference fails this check.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("need_reconnection", true));
		// The stopped service is destroyed as the system would do it, so the boot broadcast below
		// builds a fresh one.
		service.destroy();

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		service.runStarted();
		// After a conflict, even a boot start makes the service stop itself without connecting.
		assertTrue(shadowOf(service.controller.get()).isStoppedBySelf());
		assertNull(ConnectionManager.getConnection());
	}

	@Test
	public void messageShowsANotificationThatOpensTheApp() throws Exception {
		logInAndConnect();
		// The push_id "42" becomes the notification id looked up below.
		rule.server.state().push(USER, "{\"opt\":\"3001\",\"title\":\"活动通知\",\"msg\":\"充值送红包\",\"push_id\":\"42\"}");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Flow.waitFor(() -> shadowOf(manager).getNotification(42) != null);
		Notification notification = shadowOf(manager).getNotification(42);
		assertEquals("活动通知", shadowOf(notification).getContentTitle());
		assertEquals("充值送红包", shadowOf(notification).getContentText());
		Intent broadcast = shadowOf(app).getBroadcastIntents().stream()
				.filter(sent -> "com.syralor.tfb.action_push_msg".equals(sent.getAction())).findFirst().get();
		// The app rebroadcasts the message with its own package set as the target.
		assertEquals("the message stays inside the app", app.getPackageName(), broadcast.getPackage());
		notification.contentIntent.send();
		// Sending the notification's content intent starts PrepareActivity.
		assertEquals(PrepareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = ShadowActivityReceiver.class)
	public void paymentResultArrivesWhileThePayCodeIsShown() throws Exception {
		logInAndConnect();
		// This start hands the activity to its receivers as their context, so the success push can
		// start PayDetailActivity from it.
		TwoDimenCodePayActivity pay = ShadowActivityReceiver.start(TwoDimenCodePayActivity.class);
		TextView code = pay.findViewById(R.id.hint_view);
		Flow.waitFor(() -> code.getText().length() > 0);
		String refused = code.getText().toString();
		// A charge of 20000 against the balance of 10000 fails on the server. Afterwards the
		// screen shows the failure notice and a new code.
		assertThrows(RuntimeException.class, () -> rule.server.state().merchantCollect(refused, 20000, "便利店"));
		Flow.waitFor(() -> CashierFlow.showing(R.id.text, "余额不足，付款失败")
				&& code.getText().length() > 0 && !refused.equals(code.getText().toString()));
		State.Order order = rule.server.state().merchantCollect(code.getText().toString(), 1234, "便利店");
		Flow.waitFor(() -> CashierFlow.showing(R.id.text, "付款成功"));
		// The looper is advanced five seconds past the success notice before PayDetailActivity is
		// expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		PayDetailActivity detail = Flow.next(pay, PayDetailActivity.class);
		TextView amount = detail.findViewById(R.id.txt_amount);
		// The 1234 collected is shown as "12.34".
		Flow.waitFor(() -> amount.getText().toString().equals("12.34"));
		assertEquals(order.id, ((TextView) detail.findViewById(R.id.txt_order_id)).getText().toString());
		assertTrue(pay.isFinishing());
	}
}
