/*
 * Handles the account transfer limit reply by storing the single-transfer ceiling and filling
 * feeView, whose current text is the MessageFormat pattern for the single and daily ceilings.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.text.MessageFormat;
import java.util.Map;

class TransferLimitCallback extends HttpCallback {

	final TransferToAccountActivity activity;

	TransferLimitCallback(TransferToAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		try {
			// feeView is made visible before parsing, so it shows even when a ceiling fails to
			// parse and the toast appears.
			activity.feeView.setVisibility(View.VISIBLE);
			activity.limitAmount = Long.parseLong(rows.get("single_sum_ceiling"));
			long dayLimit = Long.parseLong(rows.get("day_sum_ceiling"));
			// With ceilings 100000 and 500000, the pattern's {0} and {1} become moneyFormat of
			// 1000.0 and 5000.0.
			String format = MessageFormat.format(activity.feeView.getText().toString(),
					activity.moneyFormat.format(activity.limitAmount / 100.0), activity.moneyFormat.format(dayLimit / 100.0));
			activity.feeView.setText(format);
		} catch (NumberFormatException e) {
			ToastUtil.show(activity, activity.getString(R.string.various_query_fail));
		}
	}
}
