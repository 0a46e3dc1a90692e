/*
 * Handles the OK button of the pay-to-bank success dialog by closing the dialog it holds, leaving
 * navigation to the dismiss listener that PayToBankCallback set.
 */
package com.syralor.tfb.activity.cashier;

import android.view.View;
import android.view.View.OnClickListener;

import com.syralor.tfb.view.ConfirmDialog;

/**
 * Only dismisses. PayToBankDismissListener then goes home.
 */
class PayToBankOkClickListener implements OnClickListener {
	private final ConfirmDialog dialog;
	final PayToBankCallback outer;

	PayToBankOkClickListener(PayToBankCallback param, ConfirmDialog dialog) {
		outer = param;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
