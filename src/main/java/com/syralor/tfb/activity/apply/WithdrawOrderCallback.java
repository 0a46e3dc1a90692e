/*
 * Once the withdraw order exists, opens AffirmPayActivity with WithdrawOrderActivity's amount,
 * balance and fee, plus the drawid from the reply. operation_type and layout_type are both 2.
 * drawid is passed exactly as read, which is null if the reply lacks it.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class WithdrawOrderCallback extends HttpCallback {
	
	final WithdrawOrderActivity activity;
	
	WithdrawOrderCallback(WithdrawOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		Intent intent = new Intent(activity, AffirmPayActivity.class);
		intent.putExtra("money", activity.withdrawAmount);
		intent.putExtra("balance", activity.balance);
		intent.putExtra("fee", activity.fee);
		intent.putExtra("drawid", data.get("drawid"));
		intent.putExtra("operation_type", 2);
		intent.putExtra("layout_type", 2);
		activity.startActivity(intent);
	}

}
