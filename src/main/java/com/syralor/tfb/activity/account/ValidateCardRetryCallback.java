package com.syralor.tfb.activity.account;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class ValidateCardRetryCallback extends HttpCallback {
	final ValidateByCardActivity activity;
	
	ValidateCardRetryCallback(final ValidateByCardActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Moves on to the bank card check only after the ID number check succeeds.
	 */
	@Override
	public void onSuccess(final String token, final Map<String, String> extra) {
		activity.bindBankCard();
	}
}
