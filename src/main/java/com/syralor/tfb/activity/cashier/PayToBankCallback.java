/*
 * Reply handler for a pay-to-bank-card request from AffirmPayActivity. On failure, code 204854
 * opens a ConfirmDialog held in the activity's popupDialog with the activity handling its button;
 * other codes show responseMsg as a toast. Success shows a centred dialog with the success icon
 * and the txt_balance_insufficient text.
 */
package com.syralor.tfb.activity.cashier;

import android.view.Gravity;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

/**
 * 付款到银行卡确认
 * 
 */
class PayToBankCallback extends HttpCallback {
	final AffirmPayActivity activity;
	
	PayToBankCallback(AffirmPayActivity param) {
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
	
	/**
	 * Any dismissal, including the OK button, leads home through PayToBankDismissListener and
	 * finishes this page.
	 */
	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setOnDismissListener(new PayToBankDismissListener(this));
		dialog.setIconResource(R.drawable.icon_success);
		dialog.setMessageGravity(activity.getString(R.string.txt_balance_insufficient), Gravity.CENTER);
		// The button listener is given both this callback and the dialog instance it belongs to.
		dialog.setCancelButton(activity.getString(R.string.btn_confirm), new PayToBankOkClickListener(this, dialog));
		dialog.show();
	}
}
