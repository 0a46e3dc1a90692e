/*
 * Handles the server reply to a payment request from AffirmPayActivity. On failure, response code
 * 204854 opens a ConfirmDialog kept in the activity's popupDialog field with the activity as
 * button listener; any other code shows responseMsg as a toast. On success it shows a centred
 * success dialog.
 */
package com.syralor.tfb.activity.cashier;

import android.view.Gravity;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

/**
 * 支付请求回调，成功后提示交易成功
 * 
 */
class AffirmPayCallback extends HttpCallback {
	final AffirmPayActivity activity;

	AffirmPayCallback(AffirmPayActivity param) {
		activity = param;
	}
	
	@Override
	public void onFailure(String responseCode, String responseMsg, String msgText) {
		if ("204854".equals(responseCode)) {
			activity.popupDialog = new ConfirmDialog(activity);
			activity.popupDialog.setMessage(activity.getString(R.string.txt_get_failed));
			activity.popupDialog.setCancelButton(activity.getString(R.string.btn_confirm), activity);
			activity.popupDialog.show();
		} else {
			ToastUtil.show(activity, responseMsg);
		}
	}
	
	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setOnDismissListener(new PayHomeDismissListener(this));
		dialog.setIconResource(R.drawable.icon_success);
		dialog.setMessageGravity(activity.getString(R.string.txt_app_transaction_success), Gravity.CENTER);
		// The button only dismisses the dialog; PayHomeDismissListener does the navigation, so
		// every way of closing the dialog ends the same way.
		dialog.setCancelButton(activity.getString(R.string.btn_confirm), new DialogButtonClickListener(this, dialog));
		dialog.show();
	}
}
