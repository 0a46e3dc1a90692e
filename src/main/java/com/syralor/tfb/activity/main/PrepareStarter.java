package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.push_msg.OFConnectionService;

class PrepareStarter implements Runnable {

	final PrepareActivity activity;

	PrepareStarter(PrepareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// When AppConfig.pinVerified is set, this screen only closes itself and starts nothing.
		if (AppConfig.pinVerified) {
			this.activity.finish();
		} else {
			// The push connection service is started on every path except the pin-verified one.
			activity.startService(new Intent(activity, OFConnectionService.class));
			if (AppConfig.loggedIn) {
				Intent intent = new Intent(activity, MainTabActivity.class);
				activity.startActivity(intent);
			} else {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
				// A missing key counts as a first run. A missing record_version reads as -1, so
				// any non-negative AppConfig.versionCode is greater than it.
				boolean firstTimeToUse = settings.getBoolean("first_time_to_use", true);
				String defaultUserId = settings.getString("default_user_id", "");
				int previousVersion = settings.getInt("record_version", -1);

				Intent intent = null;
				boolean toLoginActivity = activity.getIntent()
						.getBooleanExtra("toLoginActivity", false);
				activity.getIntent()
						.getBooleanExtra("toGestureLoginActivity", false);

				boolean toGuideActivity = false;
				// The guide shows on first use, or whenever AppConfig.versionCode is greater than
				// the stored record_version.
				if (firstTimeToUse || AppConfig.versionCode > previousVersion) {
					activity.clearCachedAdUrls();
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("first_time_to_use", false);
					editor.putInt("record_version", AppConfig.versionCode);
					// commit() writes synchronously, so the guide is not shown again for the same
					// versionCode value.
					editor.commit();
					toGuideActivity = true;
				}

				// The toLoginActivity extra takes priority over the guide, even if the guide flags
				// were just written.
				if (toLoginActivity) {
					intent = new Intent(activity, LoginActivity.class);
				} else if (toGuideActivity) {
					intent = new Intent(activity, GuideActivity.class);
				} else {
					intent = new Intent(activity, WelcomeActivity.class);
				}

				// All three targets receive the stored default user id, which may be "".
				intent.putExtra("defaultUserId", defaultUserId);
				activity.startActivity(intent);
			}
		}
	}

}
