/*
 * Stores only the single-transfer ceiling from the limit reply on the account order screen,
 * ignoring the daily ceiling and showing nothing.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class TransferOrderLimitCallback extends HttpCallback {

	final TransferToAccountOrderActivity activity;

	TransferOrderLimitCallback(TransferToAccountOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		try {
			activity.limitAmount = Long.parseLong(rows.get("single_sum_ceiling"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
