/*
 * Cancel-button handler that closes the given confirmation dialog and nothing else, leaving the
 * card list untouched.
 */
package com.syralor.tfb.activity.bankcard;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class CardsDismissListener implements View.OnClickListener {
	final CardsManageActivity activity;
	final ConfirmDialog dialog;

	CardsDismissListener(CardsManageActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
