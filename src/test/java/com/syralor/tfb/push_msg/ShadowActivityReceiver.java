package com.syralor.tfb.push_msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android hands a receiver that an activity registered that activity as onReceive's context; Robolectric
 * hands it the sender's context (here the application's), from which an activity cannot be started without
 * FLAG_ACTIVITY_NEW_TASK. Activities built by start() get their receivers' broadcasts as Android delivers them.
 */
@Implements(BroadcastReceiver.class)
public class ShadowActivityReceiver extends ShadowBroadcastReceiver {

	@RealObject
	BroadcastReceiver realReceiver;

	static List<ShadowApplication.Wrapper> registered() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
	}

	/** Builds the activity and marks the receivers it registered as its own. */
	static <T extends Activity> T start(Class<T> cls) {
		List<ShadowApplication.Wrapper> before = registered();
		T activity = Robolectric.buildActivity(cls).setup().get();
		for (ShadowApplication.Wrapper wrapper : registered()) {
			if (!before.contains(wrapper)) {
				wrapper.context = activity;
			}
		}
		return activity;
	}

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper wrapper : registered()) {
			if (wrapper.broadcastReceiver == realReceiver && wrapper.context instanceof Activity) {
				context = wrapper.context;
			}
		}
		super.onReceive(context, intent, abort);
	}
}
