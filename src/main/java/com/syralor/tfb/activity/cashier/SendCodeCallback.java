/*
 * Stores the new token returned when a payment-flow SMS code is resent, so the next confirm
 * request sends that token.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class SendCodeCallback extends HttpCallback {
	final SmsValidateActivity activity;

	SendCodeCallback(SmsValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> body) {
		activity.token = body.get("token");
	}

}
