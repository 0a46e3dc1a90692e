/*
 * After the bank-card order screen's pay request succeeds, opens the payment affirmation screen.
 * It passes that screen's amount, balance and fee, plus the drawid from the reply.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class BankCardOrderPayCallback extends HttpCallback {

	final TransferToBankCardOrderActivity activity;

	BankCardOrderPayCallback(TransferToBankCardOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		Intent intent = new Intent(activity, AffirmPayActivity.class);
		intent.putExtra("money", activity.money);
		intent.putExtra("balance", activity.balance);
		intent.putExtra("fee", activity.fee);
		// Passed as given, which is null when the reply has no drawid.
		intent.putExtra("drawid", rows.get("drawid"));
		intent.putExtra("layout_type", 2);
		intent.putExtra("operation_type", 5);
		activity.startActivity(intent);
	}
}
