/*
 * Starts the payment confirmation screen after a repay request succeeds. It passes operation type
 * 3, the returned pay list id, and the fragment's repay amount as a long.
 */
package com.syralor.tfb.activity.shopping;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class RepayCallback extends HttpCallback {

	final ShoppingLoanFragment fragment;

	RepayCallback(ShoppingLoanFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String responseXml, Map<String, String> result) {
		super.onSuccess(responseXml, result);
		Intent intent = new Intent(fragment.getActivity(), AffirmPayActivity.class);
		intent.putExtra("operation_type", 3);
		intent.putExtra("listid", result.get("pay_listid"));
		// `repayAmount` was set by `BillQueryCallback`; a non-numeric value makes `Long.valueOf`
		// throw `NumberFormatException`.
		intent.putExtra("money", Long.valueOf(fragment.repayAmount));
		fragment.startActivity(intent);
	}
}
