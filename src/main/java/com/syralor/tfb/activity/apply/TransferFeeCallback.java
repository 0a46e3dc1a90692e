/*
 * After a fee lookup, opens TransferToAccountOrderActivity. It carries the payee, the amount and
 * memo captured when the request was made, and the fee, along with balance 0 and type 1.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.util.Map;

class TransferFeeCallback extends HttpCallback {
	
	final TwoDimenCodeInputMoneyActivity activity;
	final long amount;
	final String memo;
	
	TransferFeeCallback(TwoDimenCodeInputMoneyActivity activity, long amount, String memo) {
		this.activity = activity;
		this.amount = amount;
		this.memo = memo;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		try {
			// Any failure, including a missing fee, shows a parse-error toast and opens nothing.
			// This catch covers every Exception, not only NumberFormatException.
			long fee = Long.parseLong(data.get("fee"));
			Intent intent = new Intent(activity, TransferToAccountOrderActivity.class);
			intent.putExtra("toUserId", activity.toUin);
			intent.putExtra("toUserName", activity.getIntent().getStringExtra("toUserName"));
			intent.putExtra("money", amount);
			intent.putExtra("balance", 0L);
			intent.putExtra("fee", fee);
			intent.putExtra("memo", memo);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.show(activity, activity.getString(R.string.error_parse));
		}
	}

}
