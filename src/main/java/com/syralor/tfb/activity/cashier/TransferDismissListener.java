/*
 * When the dialog it is attached to is dismissed, opens MainTabActivity and then finishes the
 * activity held by the given TransferCallback.
 */
package com.syralor.tfb.activity.cashier;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;

class TransferDismissListener implements OnDismissListener {
	final TransferCallback outer;

	TransferDismissListener(TransferCallback param) {
		outer = param;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.activity.startActivity(new Intent(outer.activity, MainTabActivity.class));
		outer.activity.finish();
	}
}
