/*
 * Finishes CheckPayPwdActivity when the unbind success dialog closes, reaching the activity
 * through BindCardSuccessCallback and then BindCardCallback.
 */
package com.syralor.tfb.activity.cashier;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class BindCardDismissListener implements OnDismissListener {
	final BindCardSuccessCallback outer;

	BindCardDismissListener(BindCardSuccessCallback param) {
		outer = param;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.outer.activity.finish();
	}
}
