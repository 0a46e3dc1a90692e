/*
 * After a successful balance query, opens AffirmPayActivity to pay an existing recharge record. It
 * passes the record's amount, mobile and order number with the fetched balance and a zero fee.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class MobileRechargePayCallback extends HttpCallback {
	final MobileRechargeHistoryActivity activity;
	final RechargeRecord item;

	MobileRechargePayCallback(MobileRechargeHistoryActivity activity, RechargeRecord item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onSuccess(String rspXml, Map<String, String> rspMap) {
		// A missing or non-numeric balance makes parseLong throw NumberFormatException before the
		// intent is built, so no payment screen opens.
		long balance = Long.parseLong(rspMap.get("balance"));
		Intent intent = new Intent(this.activity, AffirmPayActivity.class);
		intent.putExtra("money", item.amount);
		intent.putExtra("balance", balance);
		intent.putExtra("fee", 0L);
		intent.putExtra("mobile", item.mobile);
		intent.putExtra("listid", item.orderNo);
		intent.putExtra("operation_type", 8);
		this.activity.startActivity(intent);
	}
}
