/*
 * Handles the reply to a charge limit request. It stores the single limit in cents on the activity
 * and fills the hint text with the single and daily limits in yuan. Any parse or format error is
 * caught and printed, and the hint stays visible.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.util.HttpCallback;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Map;

class ChargeLimitCallback extends HttpCallback {
	final ChargeActivity activity;

	ChargeLimitCallback(ChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String rspXml, Map<String, String> rspMap) {
		try {
			this.activity.hintView.setVisibility(View.VISIBLE);
			// update money limit
			this.activity.limitAmount = Long.parseLong(rspMap.get("single_sum_ceiling"));
			DecimalFormat moneyFormat = new DecimalFormat("0.00");
			// The hint's current text is the MessageFormat pattern, so its {0} and {1} receive the
			// single and daily limits; 50000 cents becomes "500.00".
			MessageFormat formatter = new MessageFormat(this.activity.hintView.getText().toString());
			String hint = formatter.format(new Object[] { moneyFormat.format(this.activity.limitAmount / 100.0),
					moneyFormat.format(Long.parseLong(rspMap.get("day_sum_ceiling")) / 100.0) });
			this.activity.hintView.setText(hint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
