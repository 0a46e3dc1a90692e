/*
 * After a PayVerifyCallback dialog closes, returns to the activity class passed in the fromPage
 * extra, or to MainTabActivity when none was passed, then finishes the current page.
 */
package com.syralor.tfb.activity.cashier;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;

import com.syralor.tfb.activity.main.MainTabActivity;

/**
 * 对话框消失后返回来源页面，没有来源页面时返回主页
 * 
 */
class ReturnAfterDismissListener implements OnDismissListener {
	final PayVerifyCallback outer;

	ReturnAfterDismissListener(PayVerifyCallback param) {
		outer = param;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		Intent intent = new Intent();
		// If the target is already in the task, the activities above it are closed instead of a
		// new copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The fromPage extra must hold a Class object for this cast to succeed.
		Class<?> cls = (Class<?>) outer.activity.getIntent().getSerializableExtra("fromPage");
		if (cls != null) {
			intent.setClass(outer.activity, cls);
		} else {
			intent.setClass(outer.activity, MainTabActivity.class);
		}
		outer.activity.startActivity(intent);
		outer.activity.finish();
	}
}
