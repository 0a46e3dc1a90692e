/*
 * Button handler for a confirmation dialog on the card binding screen. It closes the dialog first,
 * then starts the ID card authentication screen from the binding activity, so the dialog is gone
 * when the user comes back.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.Intent;
import android.view.View;

import com.syralor.tfb.activity.account.AuthenticateIdCardActivity;
import com.syralor.tfb.view.ConfirmDialog;

class AuthenticateRedirectListener implements View.OnClickListener {
	final BindCardActivity activity;
	final ConfirmDialog dialog;

	AuthenticateRedirectListener(BindCardActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity, AuthenticateIdCardActivity.class);
		activity.startActivity(intent);
	}
}
