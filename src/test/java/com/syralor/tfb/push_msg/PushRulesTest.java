/*
 * Checks the push rules by sending broadcasts straight to the app, with the last two tests also
 * using the backend and the push server. Those broadcasts settle which boot and connectivity
 * events start OFConnectionService and which messages become notifications. They also settle how
 * DealMsgBReceiver shows a notice dialog with a per-opt icon and lifetime, and how a new login
 * replaces the push connection. pushMsg builds the action_push_msg intent that every message test
 * sends. Tests advance the main looper explicitly so that receivers and timed dismissals run.
 */
package com.syralor.tfb.push_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralor.tfb.CardsFlow;
import com.syralor.tfb.Flow;
import com.syralor.tfb.R;
import com.syralor.tfb.ServerRule;
import com.syralor.tfb.activity.apply.TwoDimenCodePayActivity;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

	@Rule
	public ServerRule rule = new ServerRule();

	@Rule
	public PushService service = new PushService();

	final Application app = RuntimeEnvironment.getApplication();

	static Intent pushMsg(String json) {
		return new Intent("com.syralor.tfb.action_push_msg").putExtra("pushMsg", json);
	}

	/**
	 * Both network types are set on each call so that no earlier state lingers; idle then lets the
	 * connectivity receiver run.
	 */
	void network(boolean wifi, boolean mobile) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String startedService(Application app) {
		// Each call consumes one started-service entry, so each assertion sees only the starts
		// since the last call, or null when there were none.
		Intent started = shadowOf(app).getNextStartedService();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void bootAndTheNetworkComingBackStartThePushService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OFConnectionService.class.getName(), startedService(app));
		network(false, false);
		// With neither network connected, no service is started.
		assertNull(startedService(app));
		network(false, true);
		assertEquals(OFConnectionService.class.getName(), startedService(app));
		network(true, false);
		assertEquals(OFConnectionService.class.getName(), startedService(app));
	}

	@Test
	public void onlyNoticesBecomeNotificationsWithOrWithoutANumericPushId() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// All three 3001 notices notify, whether push_id is numeric, "abc" or missing, while opt
		// 1003 does not, which gives 3 in all. Only the numeric id "7" is checked as the
		// notification id.
		app.sendBroadcast(pushMsg("{\"opt\":\"3001\",\"title\":\"通知\",\"msg\":\"一\",\"push_id\":\"7\"}"));
		app.sendBroadcast(pushMsg("{\"opt\":\"3001\",\"title\":\"通知\",\"msg\":\"二\",\"push_id\":\"abc\"}"));
		app.sendBroadcast(pushMsg("{\"opt\":\"3001\",\"title\":\"通知\",\"msg\":\"三\"}"));
		app.sendBroadcast(pushMsg("{\"opt\":\"1003\",\"msg\":\"四\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, shadowOf(manager).size());
		assertEquals("一", shadowOf(shadowOf(manager).getNotification(7)).getContentText());
	}

	/** Delivers the message to a code screen's receiver and returns the dialog it shows (null if none). */
	static Dialog show(DealMsgBReceiver receiver, Activity screen, String json) {
		receiver.onReceive(screen, pushMsg(json));
		Dialog shown = ShadowDialog.getLatestDialog();
		// A dialog that exists but is no longer showing counts as none, so an earlier dismissed
		// dialog is not returned.
		return shown != null && shown.isShowing() ? shown : null;
	}

	static int icon(Dialog dialog) {
		// Returns the resource id the icon drawable was loaded from, for comparison with
		// R.drawable values.
		return shadowOf(((ImageView) dialog.findViewById(R.id.image_icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void codeScreensShowEachNoticeWithItsIconForItsTime() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		DealMsgBReceiver receiver = new DealMsgBReceiver();
		// Each pair is an opt and the seconds its dialog stays up: 1002 shows warning for 10, 1003
		// shows ok for 5, 1004 shows error for 5.
		String[][] kinds = { { "1002", "10" }, { "1003", "5" }, { "1004", "5" } };
		int[] icons = { R.drawable.warning, R.drawable.ok, R.drawable.error };
		for (int i = 0; i < kinds.length; i++) {
			Dialog dialog = show(receiver, screen, "{\"opt\":\"" + kinds[i][0] + "\",\"msg\":\"提示" + i + "\"}");
			assertEquals("提示" + i, ((TextView) dialog.findViewById(R.id.text)).getText().toString());
			assertEquals(icons[i], icon(dialog));
			// Worked example for 1003: 5 × 1000 − 100 = 4900 ms, and the dialog is still showing.
			// 100 ms later, at 5000 ms, it is gone.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(kinds[i][1]) * 1000 - 100));
			assertTrue(dialog.isShowing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertFalse(dialog.isShowing());
		}
		// A 1003 with no msg shows nothing, and a 3001 notice gives no dialog on a code screen.
		assertNull(show(receiver, screen, "{\"opt\":\"1003\"}"));
		assertNull(show(receiver, screen, "{\"opt\":\"3001\",\"title\":\"通知\",\"msg\":\"活动\",\"push_id\":\"8\"}"));
	}

	@Test
	@Config(shadows = ShadowActivityReceiver.class)
	public void aFailedPaymentSaysSoAndTheScreenShowsANewCode() {
		rule.server.createUser("13800000022", "13800000022", "abc12345", "135790", true, 10000);
		Flow.login("13800000022", "abc12345");
		TwoDimenCodePayActivity pay = ShadowActivityReceiver.start(TwoDimenCodePayActivity.class);
		TextView code = pay.findViewById(R.id.hint_view);
		Flow.waitFor(() -> code.getText().length() > 0);
		String first = code.getText().toString();
		// A 2003 failure shows its text with the error icon, and the screen stays open with a new
		// code.
		app.sendBroadcast(pushMsg("{\"opt\":\"2003\",\"msg\":\"余额不足，付款失败\"}"));
		Dialog dialog = CardsFlow.dialogWith(R.id.text);
		assertEquals("余额不足，付款失败", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		assertEquals(R.drawable.error, icon(dialog));
		Flow.waitFor(() -> !code.getText().toString().equals(first));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void anotherUserLoggingInTakesOverThePushConnection() {
		rule.server.createUser("13800000023", "13800000023", "abc12345", "135790", true, 0);
		rule.server.createUser("13800000024", "13800000024", "abc12345", "135790", true, 0);
		Flow.login("13800000023", "abc12345");
		service.runStarted();
		XMPPTCPConnection first = PushService.connected("13800000023");
		Flow.login("13800000024", "abc12345");
		service.runStarted();
		XMPPTCPConnection second = PushService.connected("13800000024");
		assertNotEquals(first, second);
		// The first user's connection is disconnected when the second one logs in.
		assertFalse(first.isConnected());
		// the next user's id begins the previous user's id
		rule.server.createUser("1380000002", "13800000020", "abc12345", "135790", true, 0);
		Flow.login("13800000020", "abc12345");
		service.runStarted();
		assertNotEquals(second, PushService.connected("1380000002"));
		assertFalse(second.isConnected());
	}
}
