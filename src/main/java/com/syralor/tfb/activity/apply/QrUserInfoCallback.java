/*
 * Stores the mobile, mail and real name from the user-info reply in AppConfig's static fields,
 * then asks the activity to create the pay order with the amount and memo captured at
 * construction.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class QrUserInfoCallback extends HttpCallback {

	final TwoDimenCodeGatheringActivity activity;

	final long money;

	final String memo;

	QrUserInfoCallback(TwoDimenCodeGatheringActivity activity, long money, String memo) {
		this.activity = activity;
		this.money = money;
		this.memo = memo;
	}

	@Override
	public void onSuccess(String content, Map<String, String> rows) {
		// Missing keys store null and replace any earlier values.
		AppConfig.mobile = rows.get("mobile");
		AppConfig.mail = rows.get("mail");
		AppConfig.realName = rows.get("truename");

		activity.createPayOrder(money, memo);
	}
}
