/*
 * After a fee lookup, opens WithdrawOrderActivity with the requested amount, the parsed fee, and
 * the activity's current balance and selected card.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.util.Map;

class WithdrawFeeCallback extends HttpCallback {
	
	final WithdrawActivity activity;
	final long amount;
	
	WithdrawFeeCallback(WithdrawActivity activity, long amount) {
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		try {
			// A missing or non-numeric fee shows a parse-error toast and opens no order screen.
			long fee = Long.parseLong(data.get("fee"));
			Intent intent = new Intent(activity, WithdrawOrderActivity.class);
			intent.putExtra("money", amount);
			intent.putExtra("balance", activity.availableBalance);
			intent.putExtra("fee", fee);
			intent.putExtra("drawCard", activity.selectedCard);
			activity.startActivity(intent);
		} catch (NumberFormatException e) {
			ToastUtil.show(activity, activity.getString(R.string.error_parse));
		}
	}

}
