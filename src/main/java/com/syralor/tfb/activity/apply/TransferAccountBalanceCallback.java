/*
 * Handles the balance reply for the account transfer screen: the parsed balance goes into
 * maxAmount, and hintView shows it divided by 100, so 5000 is shown as moneyFormat of 50.0.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class TransferAccountBalanceCallback extends HttpCallback {

	final TransferToAccountActivity activity;

	TransferAccountBalanceCallback(TransferToAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		try {
			activity.maxAmount = Long.parseLong(rows.get("balance"));
			activity.hintView.setText(activity.moneyFormat.format(activity.maxAmount / 100.0));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
