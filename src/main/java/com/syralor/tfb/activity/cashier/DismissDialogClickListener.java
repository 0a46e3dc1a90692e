/*
 * Dismisses whatever dialog the PayVerifyCallback's activity holds in its dialog field, read at
 * the moment of the click.
 */
package com.syralor.tfb.activity.cashier;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
	final PayVerifyCallback outer;

	DismissDialogClickListener(PayVerifyCallback param) {
		outer = param;
	}
	
	@Override
	public void onClick(View v) {
		outer.activity.dialog.dismiss();
	}
}
