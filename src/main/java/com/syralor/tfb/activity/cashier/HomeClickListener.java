/*
 * Dismisses the activity's current dialog, then opens MainTabActivity. Unlike the dismiss
 * listeners here, it does not finish the activity, so the page stays on the back stack.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.syralor.tfb.activity.main.MainTabActivity;

class HomeClickListener implements OnClickListener {
	final PayVerifyCallback outer;

	HomeClickListener(PayVerifyCallback param) {
		outer = param;
	}
	
	@Override
	public void onClick(View v) {
		outer.activity.dialog.dismiss();
		outer.activity.startActivity(new Intent(outer.activity, MainTabActivity.class));
	}
}
