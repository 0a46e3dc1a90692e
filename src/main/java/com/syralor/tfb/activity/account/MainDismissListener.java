/*
 * When the dialog shown by ResetPwdPayCallback closes, opens MainTabActivity and finishes the
 * activity that callback belongs to.
 */
package com.syralor.tfb.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;

class MainDismissListener implements DialogInterface.OnDismissListener {
	final ResetPwdPayCallback owner;
	
	MainDismissListener(final ResetPwdPayCallback callback) {
		this.owner = callback;
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
        owner.activity.startActivity(new Intent(owner.activity, MainTabActivity.class));
        owner.activity.finish();
	}
}
