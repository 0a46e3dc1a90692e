/*
 * Chains the two submit checks of ValidateByCardActivity: once the ID number is accepted, it
 * starts the bank card check.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class IdNumberCheckCallback extends HttpCallback {
	final ValidateByCardActivity activity;
	
	IdNumberCheckCallback(final ValidateByCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
		activity.checkBankCard();
	}
}
