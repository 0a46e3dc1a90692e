/*
 * Back-button handler that finishes the activity of the given PayVerifyCallback, with the same
 * effect as CloseClickListener.
 */
package com.syralor.tfb.activity.cashier;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击返回
 * 
 */
class FinishClickListener implements OnClickListener {
	final PayVerifyCallback outer;

	FinishClickListener(PayVerifyCallback param) {
		outer = param;
	}
	
	@Override
	public void onClick(View v) {
		outer.activity.finish();
	}
}
