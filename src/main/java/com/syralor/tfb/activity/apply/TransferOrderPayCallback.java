/*
 * After the account order screen's pay request succeeds, opens the payment affirmation screen. It
 * passes that screen's amount, balance, fee and recipient, plus the listid from the reply.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class TransferOrderPayCallback extends HttpCallback {

	final TransferToAccountOrderActivity activity;

	TransferOrderPayCallback(TransferToAccountOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		Intent intent = new Intent(activity, AffirmPayActivity.class);
		intent.putExtra("operation_type", 4);
		intent.putExtra("layout_type", 2);
		intent.putExtra("money", activity.money);
		// The value passed is the one last stored in activity.balance, which
		// TransferOrderBalanceCallback updates when its reply parses.
		intent.putExtra("balance", activity.balance);
		intent.putExtra("fee", activity.fee);
		intent.putExtra("listid", rows.get("listid"));
		intent.putExtra("toUserId", activity.toUserId);
		activity.startActivity(intent);
	}
}
