package com.syralor.tfb.push_msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syralor.tfb.Flow;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Runs the push service as the system would: each start that the app asks for goes to the one running service. */
public class PushService extends ExternalResource {

	ServiceController<OFConnectionService> controller;

	/** Waits for the app to ask for the push service, and starts it. */
	public void runStarted() {
		Intent[] started = new Intent[1];
		Flow.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& started[0].getComponent().getClassName().equals(OFConnectionService.class.getName()));
		if (controller == null) {
			controller = Robolectric.buildService(OFConnectionService.class, started[0]).create();
		}
		controller.startCommand(0, 1);
	}

	/** The system destroys a service that is stopped. */
	void destroy() {
		controller.destroy();
		controller = null;
	}

	/** Waits until the push connection is logged in as the user. */
	public static XMPPTCPConnection connected(String userId) {
		Flow.waitFor(() -> ConnectionManager.getConnection() != null && ConnectionManager.getConnection().isAuthenticated()
				&& ConnectionManager.getConnection().getUser().startsWith(PushServer.jid(userId) + "/android"));
		return ConnectionManager.getConnection();
	}

	/** Starts the push server unless it runs already (.ci/run starts it before the tests). */
	@Override
	protected void before() throws Exception {
		Process prosody = new ProcessBuilder("stubs/prosody/start", PushServer.CONFIG).inheritIO().start();
		assertEquals("push server (prosody) started", 0, prosody.waitFor());
	}

	@Override
	protected void after() {
		if (controller != null) {
			destroy();
		}
		ConnectionManager.disconnect();
	}
}
