/*
 * Handles the monthly bill query for `ShoppingLoanFragment`. Both failure and success inflate the
 * bill stub, hide the bill-info row and show the credit total and the available credit. Those two
 * figures come from fields that `CreditQueryCallback` fills before it calls `loadBills`. On
 * success, when the month's repay flag is not "2", the handler also stores the bill id and repay
 * amount on the fragment, shows the amount and the due day, and connects the repay and detail
 * clicks.
 */
package com.syralor.tfb.activity.shopping;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;

import java.text.DecimalFormat;
import java.util.Map;

class BillQueryCallback extends HttpCallback {

	final ShoppingLoanFragment fragment;

	BillQueryCallback(ShoppingLoanFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(String retcode, String retmsg, String responseXml) {
		super.onFailure(retcode, retmsg, responseXml);
		// Credit figures are whole hundredths formatted with two decimals; for example, 500000
		// becomes "5000.00".
		DecimalFormat df = new DecimalFormat("0.00");
		((ViewStub) fragment.rootView.findViewById(R.id.vstub_bill)).inflate();
		fragment.rootView.findViewById(R.id.rlay_bill_info).setVisibility(View.GONE);
		((TextView) fragment.rootView.findViewById(R.id.txt_loan_total)).setText(df.format(Long.parseLong(fragment.creditTotal)/100.0));
		((TextView) fragment.rootView.findViewById(R.id.txt_loan_available)).setText(df.format(Long.parseLong(fragment.creditLeft)/100.0));
	}

	@Override
	public void onSuccess(String responseXml, Map<String, String> result) {
		// Same layout steps as `onFailure`, so the credit summary appears whatever the bill
		// outcome.
		DecimalFormat df = new DecimalFormat("0.00");
		((ViewStub) fragment.rootView.findViewById(R.id.vstub_bill)).inflate();
		fragment.rootView.findViewById(R.id.rlay_bill_info).setVisibility(View.GONE);
		((TextView) fragment.rootView.findViewById(R.id.txt_loan_total)).setText(df.format(Long.parseLong(fragment.creditTotal)/100.0));
		((TextView) fragment.rootView.findViewById(R.id.txt_loan_available)).setText(df.format(Long.parseLong(fragment.creditLeft)/100.0));
		// When "cur_month_repay_flag" is absent, `get` returns null and the `equals` call throws
		// `NullPointerException`.
		if (!result.get("cur_month_repay_flag").equals("2")) {
			fragment.repayAmount = result.get("bill_money");
			// Cuts the text between the first "<bill_id>" (9 characters, hence +9) and the first
			// "</bill_id>" in the raw XML. For example, "<bill_id>2015122801</bill_id>" yields
			// "2015122801".
			fragment.billId = responseXml.substring(
					responseXml.indexOf("<bill_id>") + 9, responseXml.indexOf("</bill_id>"));
			String repayDateString = result.get("repay_day");
			((TextView) fragment.rootView.findViewById(R.id.txt_bill_amount)).setText(df.format(Long.parseLong(fragment.repayAmount)/100.0));
			((TextView) fragment.rootView.findViewById(R.id.txt_repay_date)).setText(repayDateString);
			// Listeners are attached only in this branch, so when the flag is "2" the repay button
			// and detail link do nothing.
			fragment.rootView.findViewById(R.id.btn_repay).setOnClickListener(fragment);
			fragment.rootView.findViewById(R.id.txt_bill_detail).setOnClickListener(fragment);
		}
	}

}
