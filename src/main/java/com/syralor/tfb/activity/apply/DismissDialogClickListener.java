/*
 * Closes the ConfirmDialog it was built with, unlike ChargeDialogClickListener, which also opens
 * the charge screen and finishes the order screen.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {

	final TransferToAccountOrderActivity activity;

	final ConfirmDialog dialog;

	DismissDialogClickListener(TransferToAccountOrderActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
