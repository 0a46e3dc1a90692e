/*
 * Handles the transfer request's answer for AffirmPayActivity. A failure with code 204854 puts a
 * new confirm dialog into the activity's popupDialog, and the activity itself handles its button.
 * Any other failure toasts the server message. A success shows an icon dialog for delayMillis, and
 * its dismissal leads home through TransferDismissListener.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

/**
 * 转账确认
 * 
 */
class TransferCallback extends HttpCallback {
	final AffirmPayActivity activity;

	TransferCallback(AffirmPayActivity param) {
		activity = param;
	}

	/**
	 * Code 204854 gets a dialog answered by the activity; others show a toast.
	 */
	@Override
	public void onFailure(String responseCode, String responseMsg, String extData) {
		// The literal comes first, so a null responseCode takes the toast branch.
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
	 * Dismissing this dialog goes to the main tab page through TransferDismissListener.
	 */
	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		ImageTextDialog dialog = new ImageTextDialog(activity);
		dialog.setOnDismissListener(new TransferDismissListener(this));
		dialog.setIconResource(R.drawable.icon_success);
		dialog.setText(activity.getString(R.string.txt_bound_failed));
		dialog.showFor(activity.delayMillis);
	}
}
