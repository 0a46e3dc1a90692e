/*
 * Stores the balance from the reply on the account order screen without displaying it. A missing
 * or non-numeric value leaves the earlier balance in place.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class TransferOrderBalanceCallback extends HttpCallback {

	final TransferToAccountOrderActivity activity;

	TransferOrderBalanceCallback(TransferToAccountOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		try {
			activity.balance = Long.parseLong(rows.get("balance"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
