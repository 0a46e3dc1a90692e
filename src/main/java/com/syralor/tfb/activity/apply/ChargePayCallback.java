/*
 * When the charge request succeeds, opens the payment affirmation screen with the charged amount
 * and the listid from the reply. It uses fixed operation and layout codes that differ from the
 * transfer flows' codes.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class ChargePayCallback extends HttpCallback {

	final ChargeActivity activity;

	final long money;

	ChargePayCallback(ChargeActivity activity, long money) {
		this.activity = activity;
		this.money = money;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		Intent intent = new Intent(activity, AffirmPayActivity.class);
		intent.putExtra("operation_type", 1);
		intent.putExtra("layout_type", 1);
		intent.putExtra("listid", rows.get("listid"));
		intent.putExtra("money", money);
		activity.startActivity(intent);
	}
}
