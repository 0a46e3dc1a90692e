/*
 * Runs on its own thread to decide which screen follows the welcome page, based on the remembered
 * user id, the gesture setting and the "all_login" preference. With no user id it goes to
 * Welcome2UseActivity, and with the gesture lock on it goes to GestureVerifyActivity. Otherwise it
 * either opens LoginActivity or posts an automatic login whose reply WelcomeLoginCallback handles.
 * Each direct branch hands its Intent to activity.waitAndStart, and the callback does the same.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.activity.account.gesture.GestureVerifyActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;

import java.util.TreeMap;

class WelcomeAuthTask extends Thread {

	final WelcomeActivity activity;

	WelcomeAuthTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (StringUtils.isBlank(activity.defaultUserId)) {
			activity.waitAndStart(new Intent(this.activity,
					Welcome2UseActivity.class));
		} else if (!GestureSettings.isGestureEnabled(this.activity)) {

			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this.activity);
			// A device that never stored "all_login" reads false and goes to LoginActivity with
			// the user id passed as defaultUserId.
			boolean allLogin = settings.getBoolean("all_login", false);

			if (!allLogin) {
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("defaultUserId", activity.defaultUserId);
				activity.waitAndStart(intent);
			} else {
				String oftenKey = GestureSettings
						.getDeviceUuid(this.activity);

				// The automatic login sends the remembered user id, often_flag "2" and the device
				// UUID as often_key, so no password is entered here.
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("userid", this.activity.defaultUserId);
				map.put("key", "YOUR_LOGIN_KEY");
				map.put("often_flag", "2");
				map.put("often_key", oftenKey);
				map.put("app_name", "android_示例钱包");

				HttpClient.post(this.activity, AppConfig.userLoginUrl,
						map, false, new WelcomeLoginCallback(this));
			}

		} else {
			if (GestureSettings.isGestureEnabled(this.activity)) {
				Intent intent = new Intent(activity,
						GestureVerifyActivity.class);
				intent.putExtra("verifyType", "login");
				activity.waitAndStart(intent);
			} else {
				activity.waitAndStart(new Intent(this.activity,
						LoginActivity.class));
			}
		}
	}
}
