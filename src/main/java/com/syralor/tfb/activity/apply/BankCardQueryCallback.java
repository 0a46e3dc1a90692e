/*
 * Relays the card-bin query result to applyBankInfo: the parsed rows on success, and null on both
 * a server failure and a network error, so one method handles all three outcomes.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class BankCardQueryCallback extends HttpCallback {

	final TransferToBankCardActivity activity;

	BankCardQueryCallback(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String resultCode, String resultInfo, String content) {
		activity.applyBankInfo(null);
	}

	@Override
	public void onError() {
		activity.applyBankInfo(null);
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		activity.applyBankInfo(rows);
	}
}
