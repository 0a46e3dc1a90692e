/*
 * Runs when PayToBankCallback's success dialog closes. It starts MainTabActivity first, then
 * finishes AffirmPayActivity, which it reaches through the callback's activity field.
 */
package com.syralor.tfb.activity.cashier;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;

/**
 * 付款到银行卡成功，对话框消失后返回主页
 * 
 */
class PayToBankDismissListener implements OnDismissListener {
	final PayToBankCallback outer;

	PayToBankDismissListener(PayToBankCallback param) {
		outer = param;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.activity.startActivity(new Intent(outer.activity, MainTabActivity.class));
		outer.activity.finish();
	}
}
