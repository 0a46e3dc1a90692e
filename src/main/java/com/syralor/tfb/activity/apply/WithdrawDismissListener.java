/*
 * Closes the given confirm dialog on click and does nothing else.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class WithdrawDismissListener implements View.OnClickListener {
	
	final WithdrawActivity activity;
	final ConfirmDialog dialog;
	
	WithdrawDismissListener(WithdrawActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
