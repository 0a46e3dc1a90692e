/*
 * Runs on the main looper and, on message 1 carrying a Context, marks CardCache for refresh and
 * sends a login request built from the saved default user id and the device uuid from
 * GestureSettings.
 */
package com.syralor.tfb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.syralor.tfb.activity.account.gesture.GestureSettings;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.data.CardCache;

import java.util.TreeMap;

/**
 * 用户登陆Handler.
 */
final class LoginHandler extends Handler {
	LoginHandler(Looper loop) {
		super(loop);
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			final Context context = (Context) msg.obj;
			CardCache.needsRefresh = true;
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			String userId = preferences.getString("default_user_id", "");
			String uuid = GestureSettings.getDeviceUuid(context);
			TreeMap<String, String> params = new TreeMap<String, String>();
			// postSigned keeps an empty sid as present and then drops it as blank, so the old
			// token is not sent; the 'key' entry becomes the signing key and is removed before
			// sending.
			params.put("sid", "");
			params.put("userid", userId);
			params.put("key", "YOUR_DEFAULT_SIGN_KEY");
			params.put("often_flag", "2");
			params.put("often_key", uuid);
			params.put("app_name", "android_DemoPay");
			HttpClient.post(context, AppConfig.userLoginUrl, params, false,
					new LoginCallback(this, context));
		}
	}
}
