/*
 * Reads per-transaction and daily ceilings from a reply and stores the first one on the activity.
 * Both values are filled into feeView's current text, which serves as a MessageFormat pattern.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.util.HttpCallback;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Map;

class MoneyLimitCallback extends HttpCallback {
	
	final TwoDimenCodeInputMoneyActivity activity;
	
	MoneyLimitCallback(TwoDimenCodeInputMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		try {
			activity.feeView.setVisibility(View.VISIBLE);
			activity.limitAmount = Long.parseLong(data.get("single_sum_ceiling"));
			long dailyCeiling = Long.parseLong(data.get("day_sum_ceiling"));
			DecimalFormat moneyFormat = new DecimalFormat("0.00");
			// Values are in minor units, so 50000 and 200000 fill {0} and {1} as 500.00 and
			// 2000.00. The result replaces the pattern, which leaves no placeholders for a later
			// reply.
			String hint = MessageFormat.format(activity.feeView.getText().toString(), 
					moneyFormat.format(activity.limitAmount / 100.0), 
					moneyFormat.format(dailyCeiling / 100.0));
			activity.feeView.setText(hint);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	
}
