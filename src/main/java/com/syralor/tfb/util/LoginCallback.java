/*
 * Handles the automatic re-login reply: on success it stores the new session, loads durations,
 * starts OFConnectionService and returns to MainTabActivity with CLEAR_TOP.
 */
package com.syralor.tfb.util;

import android.content.Context;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.data.DurationLoader;
import com.syralor.tfb.push_msg.OFConnectionService;

import java.util.Map;

/** 登陆回调. **/
final class LoginCallback extends HttpCallback {
	final LoginHandler handler;
	final Context context;

	LoginCallback(LoginHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onSuccess(String resXML, Map<String, String> resMap) {
		AppUtils.saveUserSession(resXML, resMap);
		DurationLoader.loadDuration(context);
		Intent intent = new Intent(context, OFConnectionService.class);
		context.startService(intent);
		intent = new Intent(context, MainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clearing the flag when the login request starts lets a later session-expired reply
		// trigger another login.
		HttpClient.loggingIn = false;
	}
}
