/*
 * When the bind-card success dialog closes, opens the screen given by the fromPage class extra, or
 * MainTabActivity if that extra is absent, and then finishes the SMS activity.
 */
package com.syralor.tfb.activity.cashier;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;

class DismissRedirectListener implements DialogInterface.OnDismissListener {
	final SuccessDialogCallback owner;

	DismissRedirectListener(SuccessDialogCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Intent intent = new Intent();
		// If the target is already in the task, CLEAR_TOP removes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Class<?> cls = (Class<?>) owner.activity.getIntent().getSerializableExtra("fromPage");
		if (cls != null) {
			intent.setClass(owner.activity, cls);
		} else {
			intent.setClass(owner.activity, MainTabActivity.class);
		}
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}
}
