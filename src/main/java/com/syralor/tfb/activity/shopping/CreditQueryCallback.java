/*
 * Handles the credit status query for `ShoppingLoanFragment`. State "1" marks credit as not opened
 * and shows the apply stub with its button wired. Any other state stores the credit totals and
 * starts the bill query.
 */
package com.syralor.tfb.activity.shopping;

import android.view.ViewStub;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class CreditQueryCallback extends HttpCallback {

	final ShoppingLoanFragment fragment;

	CreditQueryCallback(ShoppingLoanFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String responseXml, Map<String, String> result) {
		// If "state" is absent, `get` returns null and `equals` throws `NullPointerException`.
		if (result.get("state").equals("1")) {
			fragment.creditOpened = false;
			((ViewStub) fragment.rootView.findViewById(R.id.vstub_apply)).inflate();
			fragment.rootView.findViewById(R.id.btn_apply).setOnClickListener(fragment);
		} else {
			fragment.creditOpened = true;
			// Both values must be set before `loadBills`, because `BillQueryCallback` parses them
			// as longs.
			fragment.creditTotal = result.get("credit_total");
			fragment.creditLeft = result.get("credit_left");
			fragment.loadBills();
		}
	}
}
