/*
 * Register button of the unregistered-user dialog from ResetPwdCallback: it dismisses the dialog,
 * opens RegisterActivity and finishes the SMS activity.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;
import android.view.View;

import com.syralor.tfb.activity.main.RegisterActivity;

class RegisterClickListener implements View.OnClickListener {
	final ResetPwdCallback parent;

	RegisterClickListener(ResetPwdCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.dialog.dismiss();
		parent.activity.startActivity(new Intent(parent.activity, RegisterActivity.class));
		parent.activity.finish();
	}
}
