/*
 * Stores the serial number returned for a non-payment SMS code; submitVerifyCode later sends it
 * together with the entered code.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class SerialNoCallback extends HttpCallback {
	final SmsValidateActivity activity;

	SerialNoCallback(SmsValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> body) {
		activity.serialNo = body.get("serial_no");
	}

}
