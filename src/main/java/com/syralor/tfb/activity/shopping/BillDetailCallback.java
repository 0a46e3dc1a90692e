/*
 * Turns a successful bill-detail response into text on the `BillDetailActivity` that issued the
 * request: the bill end date and the bill amount.
 */
package com.syralor.tfb.activity.shopping;

import com.syralor.tfb.util.HttpCallback;

import java.text.DecimalFormat;
import java.util.Map;

class BillDetailCallback extends HttpCallback {

	final BillDetailActivity activity;

	BillDetailCallback(BillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String responseXml, Map<String, String> result) {
		super.onSuccess(responseXml, result);
		activity.repayDayText.setText(result.get("bill_end_date"));
		// The amount is taken as whole hundredths and shown with two decimals, so 300000 becomes
		// "3000.00". A missing or non-numeric value makes `Long.parseLong` throw
		// `NumberFormatException`.
		activity.billMoneyText.setText(new DecimalFormat("0.00").format(Long.parseLong(result.get("bill_money"))/100.0));
	}
}
