/*
 * Turns a successful transfer-order reply into the account order screen. The fee from the reply is
 * combined with the recipient, amount, memo and name-check flag captured at request time, plus the
 * balance held in maxAmount.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;

import java.util.Map;

class TransferOrderCallback extends HttpCallback {

	final TransferToAccountActivity activity;

	final String toUserId;

	final String toUserName;

	final long money;

	final String memo;

	final boolean toUserNameCheck;

	TransferOrderCallback(TransferToAccountActivity activity, String toUserId, String toUserName, long money, String memo, boolean toUserNameCheck) {
		this.activity = activity;
		this.toUserId = toUserId;
		this.toUserName = toUserName;
		this.money = money;
		this.memo = memo;
		this.toUserNameCheck = toUserNameCheck;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		try {
			// The fee is parsed first, so a missing or bad fee shows the failure toast and opens
			// nothing.
			long fee = Long.parseLong(rows.get("fee"));
			Intent intent = new Intent(activity, TransferToAccountOrderActivity.class);
			intent.putExtra("toUserId", toUserId);
			intent.putExtra("toUserName", toUserName);
			intent.putExtra("money", money);
			// This is the maxAmount that TransferAccountBalanceCallback last stored, or its
			// earlier value if that reply has not come.
			intent.putExtra("balance", activity.maxAmount);
			intent.putExtra("fee", fee);
			intent.putExtra("memo", memo);
			intent.putExtra("toUserNameCheck", toUserNameCheck);
			intent.putExtra("type", 2);
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.show(activity, activity.getString(R.string.transfer_order_fail));
		}
	}
}
