/*
 * Shows a pay-success ImageTextDialog on AffirmPayActivity for delayMillis when the charge-card
 * request succeeds. No dismiss listener is set, so the activity stays open afterwards. Failures
 * use the inherited onFailure.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

/**
 * 请求成功后显示支付成功提示
 * 
 */
class ChargeCardPayCallback extends HttpCallback {
	final AffirmPayActivity activity;

	ChargeCardPayCallback(AffirmPayActivity param) {
		activity = param;
	}
	
	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		ImageTextDialog dialog = new ImageTextDialog(activity);
		dialog.setIconResource(R.drawable.icon_success);
		dialog.setText(activity.getString(R.string.txt_pay_success));
		dialog.showFor(activity.delayMillis);
	}
}
