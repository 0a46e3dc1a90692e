/*
 * Stores the withdrawable balance in minor units and shows it as a decimal, so 2500 becomes 25.00
 * when moneyFormat keeps two decimals. A bad value changes neither the field nor the view.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class WithdrawBalanceCallback extends HttpCallback {
	
	final WithdrawActivity activity;
	
	WithdrawBalanceCallback(WithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		try {
			activity.availableBalance = Long.parseLong(data.get("balance"));
			activity.balanceView.setText(activity.moneyFormat.format(activity.availableBalance / 100.0));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
