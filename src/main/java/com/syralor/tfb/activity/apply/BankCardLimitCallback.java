/*
 * Handles the bank-card transfer limit reply by storing the single-transfer ceiling on the
 * activity and filling the fee hint with both the single and daily ceilings.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.text.MessageFormat;
import java.util.Map;

class BankCardLimitCallback extends HttpCallback {

	final TransferToBankCardActivity activity;

	BankCardLimitCallback(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		try {
			activity.limitAmount = Long.parseLong(rows.get("single_sum_ceiling"));
			long dayLimit = Long.parseLong(rows.get("day_sum_ceiling"));
			// The hint view's current text is the MessageFormat pattern. With ceilings 500000 and
			// 2000000, {0} and {1} receive moneyFormat of 5000.0 and 20000.0.
			String format = MessageFormat.format(activity.feeHintView.getText().toString(),
					activity.moneyFormat.format(activity.limitAmount / 100.0), activity.moneyFormat.format(dayLimit / 100.0));
			activity.feeHintView.setText(format);
			activity.feeHintView.setVisibility(View.VISIBLE);
		} catch (NumberFormatException e) {
			// A bad ceiling skips the hint update and shows a toast instead. If only
			// day_sum_ceiling fails, limitAmount has already been updated.
			ToastUtil.show(activity, activity.getString(R.string.various_query_fail));
		}
	}
}
