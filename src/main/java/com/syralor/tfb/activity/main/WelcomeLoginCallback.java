/*
 * Receives the result of the automatic login that WelcomeAuthTask posted. An error or a
 * server-reported failure falls back to LoginActivity carrying the remembered user id. Success
 * saves the session, loads the duration data, starts OFConnectionService and opens
 * MainTabActivity. All three paths navigate through the task's activity.waitAndStart.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;

import com.syralor.tfb.data.DurationLoader;
import com.syralor.tfb.push_msg.OFConnectionService;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class WelcomeLoginCallback extends HttpCallback {

	final WelcomeAuthTask parentTask;

	WelcomeLoginCallback(WelcomeAuthTask parentTask) {
		this.parentTask = parentTask;
	}

	@Override
	public void onError() {
		Intent intent = new Intent(parentTask.activity, LoginActivity.class);
		intent.putExtra("defaultUserId", parentTask.activity.defaultUserId);
		this.parentTask.activity.waitAndStart(intent);
	}

	@Override
	public void onFailure(String errorCode, String errorMessage,
			String extraMessage) {
		Intent intent = new Intent(parentTask.activity, LoginActivity.class);
		intent.putExtra("defaultUserId", parentTask.activity.defaultUserId);
		this.parentTask.activity.waitAndStart(intent);
	}

	@Override
	public void onSuccess(String content, Map<String, String> map) {

		AppUtils.saveUserSession(content, map);
		DurationLoader.loadDuration(this.parentTask.activity);
		this.parentTask.activity.startService(new Intent(
				this.parentTask.activity, OFConnectionService.class));

		Intent intent = new Intent(this.parentTask.activity,
				MainTabActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainTabActivity in the
		// task and reuses it, instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.parentTask.activity.waitAndStart(intent);

	}
}
