/*
 * Dismiss handler for the balance-payment result dialog built in BalanceCallback. It opens
 * MainTabActivity, then finishes the AffirmPayActivity reached through the callback's activity
 * field.
 */
package com.syralor.tfb.activity.cashier;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;

/**
 * 对话框消失后返回主页
 * 
 */
class BalanceDismissListener implements OnDismissListener {
	final BalanceCallback outer;

	BalanceDismissListener(BalanceCallback param) {
		outer = param;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.activity.startActivity(new Intent(outer.activity, MainTabActivity.class));
		outer.activity.finish();
	}
}
