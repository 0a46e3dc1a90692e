/*
 * Handles a successful registration SMS request. It opens SmsValidateActivity with type 1, the
 * server's serial_no, and the user id sent as both userid and mobile, then closes the register
 * screen.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class RegisterSmsRedirectCallback extends HttpCallback {

	final RegisterActivity activity;
	final String userId;

	RegisterSmsRedirectCallback(RegisterActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void onSuccess(String content, Map<String, String> map) {
		String serialNo = map.get("serial_no");
		Intent intent = new Intent(this.activity, SmsValidateActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("serial_no", serialNo);
		intent.putExtra("userid", this.userId);
		intent.putExtra("mobile", this.userId);
		this.activity.startActivity(intent);
		// Calling finish right after startActivity removes RegisterActivity, so leaving SMS
		// validation does not return to the register form.
		this.activity.finish();
	}
}
