/*
 * Stores the single-withdrawal ceiling from a reply. A missing or non-numeric value leaves
 * withdrawLimit unchanged and shows a toast.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.util.Map;

class WithdrawCeilingCallback extends HttpCallback {
	
	final WithdrawActivity activity;
	
	WithdrawCeilingCallback(WithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		try {
			activity.withdrawLimit = Long.parseLong(data.get("single_sum_ceiling"));
		} catch (NumberFormatException e) {
			ToastUtil.show(activity, activity.getString(R.string.error_get_withdraw_limit));
		}
	}

}
