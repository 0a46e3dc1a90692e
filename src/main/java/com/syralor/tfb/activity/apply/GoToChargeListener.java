/*
 * From the account transfer screen's confirmDialog, dismisses the dialog, opens the charge screen
 * and finishes the transfer screen, the same sequence ChargeDialogClickListener runs for the order
 * screen.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;
import android.view.View;

class GoToChargeListener implements View.OnClickListener {

	final TransferToAccountActivity activity;

	GoToChargeListener(TransferToAccountActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.startActivity(new Intent(activity, ChargeActivity.class));
		activity.finish();
	}
}
