/*
 * Dismiss listener for SmsValidateCallback's result dialog. It opens MainTabActivity, then
 * finishes SmsValidateActivity, so every success path there ends on the main page.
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
class SmsHomeDismissListener implements OnDismissListener {
	final SmsValidateCallback outer;

	SmsHomeDismissListener(SmsValidateCallback param) {
		outer = param;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.activity.startActivity(new Intent(outer.activity, MainTabActivity.class));
		outer.activity.finish();
	}
}
