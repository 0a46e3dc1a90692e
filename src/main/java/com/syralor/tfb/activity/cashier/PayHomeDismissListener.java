/*
 * Dismiss listener for AffirmPayCallback's success dialog. It opens MainTabActivity, then finishes
 * AffirmPayActivity, so the confirm button and any other way of closing the dialog end the same
 * way.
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
class PayHomeDismissListener implements OnDismissListener {
	final AffirmPayCallback outer;

	PayHomeDismissListener(AffirmPayCallback param) {
		outer = param;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.activity.startActivity(new Intent(outer.activity, MainTabActivity.class));
		outer.activity.finish();
	}
}
