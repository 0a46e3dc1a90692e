/*
 * When the reset-success dialog closes, opens LoginActivity with the user id passed as
 * defaultUserId and finishes the reset activity.
 */
package com.syralor.tfb.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralor.tfb.activity.main.LoginActivity;

class LoginDismissListener implements DialogInterface.OnDismissListener {
	final ResetPwdLoginCallback owner;
	
	LoginDismissListener(final ResetPwdLoginCallback callback) {
		this.owner = callback;
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        intent.putExtra("defaultUserId", owner.activity.userId);
        // If a LoginActivity is already in the task, the activities above it are closed rather
        // than left stacked beneath the new screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
        owner.activity.finish();
	}
}
