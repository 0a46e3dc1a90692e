/*
 * Handles the confirm button of a dialog on the account order screen by closing the dialog,
 * opening the charge screen and finishing the order screen so Back does not return to it.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class ChargeDialogClickListener implements View.OnClickListener {
	
	final TransferToAccountOrderActivity activity;
	
	final ConfirmDialog dialog;
	
	ChargeDialogClickListener(TransferToAccountOrderActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, ChargeActivity.class));
		activity.finish();
	}
}
