/*
 * Handles the balance reply for the bank-card transfer screen by keeping the raw server amount on
 * the activity and displaying it divided by 100.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Reads the balance into maxAmount and shows it in balanceView.
 */
class BankCardBalanceCallback extends HttpCallback {

	final TransferToBankCardActivity activity;

	BankCardBalanceCallback(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		try {
			// A balance of 12345 shows as moneyFormat applied to 123.45. A missing or non-numeric
			// balance throws before the assignment, so maxAmount and the view keep their earlier
			// values.
			activity.maxAmount = Long.parseLong(rows.get("balance"));
			activity.balanceView.setText(activity.moneyFormat.format(activity.maxAmount / 100.0));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
