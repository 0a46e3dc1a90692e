package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

/**
 * On click it dismisses the given confirm dialog and does nothing else.
 */
class DismissClickListener2 implements View.OnClickListener {
	
	final WithdrawActivity activity;
	final ConfirmDialog dialog;
	
	DismissClickListener2(WithdrawActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
