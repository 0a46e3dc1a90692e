/*
 * Find-user-id button of the unregistered-user dialog built by ResetPwdCallback: it closes that
 * dialog, opens the user-id lookup screen with type 1 and finishes the SMS activity.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;
import android.view.View;

import com.syralor.tfb.activity.account.FindPwdInputUserIdActivity;

class FindUserIdClickListener implements View.OnClickListener {
	final ResetPwdCallback parent;

	FindUserIdClickListener(ResetPwdCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.dialog.dismiss();
		Intent intent = new Intent(parent.activity, FindPwdInputUserIdActivity.class);
		intent.putExtra("type", 1);
		parent.activity.startActivity(intent);
		parent.activity.finish();
	}
}
