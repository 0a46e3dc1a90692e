/*
 * When the modify-password success dialog closes, opens MainTabActivity. ModifyPwdActivity is not
 * finished, so it stays on the back stack.
 */
package com.syralor.tfb.activity.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;

class ModifyPwdDismissListener implements DialogInterface.OnDismissListener {
	final ModifyPwdCallback owner;
	
	ModifyPwdDismissListener(final ModifyPwdCallback callback) {
		this.owner = callback;
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
        owner.activity.startActivity(new Intent(owner.activity, MainTabActivity.class));
	}
}
