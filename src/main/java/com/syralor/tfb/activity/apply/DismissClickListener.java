/*
 * Closes the account transfer screen's confirmDialog and does nothing else, leaving the user on
 * the transfer form.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final TransferToAccountActivity activity;

	DismissClickListener(TransferToAccountActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
