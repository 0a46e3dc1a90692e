/*
 * Cancel-button handler that closes the given confirmation dialog and does nothing else, so the
 * binding screen is left as it was.
 */
package com.syralor.tfb.activity.bankcard;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class BindCardDismissListener implements View.OnClickListener {
	final BindCardActivity activity;
	final ConfirmDialog dialog;

	BindCardDismissListener(BindCardActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
