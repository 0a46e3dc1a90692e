package com.syralor.tfb.activity.cashier;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;

/**
 * 余额不足，消失
 * 
 */
class BalanceDialogDismissListener implements OnDismissListener {
	final BalanceInsufficientCallback outer;

	BalanceDialogDismissListener(BalanceInsufficientCallback param) {
		outer = param;
	}
	
	/**
	 * Runs for every dismissal: it opens the main tab page, then this page finishes.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.activity.startActivity(new Intent(outer.activity, MainTabActivity.class));
		outer.activity.finish();
	}
}
