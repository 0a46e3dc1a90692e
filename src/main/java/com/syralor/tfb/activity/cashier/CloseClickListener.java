/*
 * Click handler that finishes the activity held by the given PayVerifyCallback, without dismissing
 * any dialog first.
 */
package com.syralor.tfb.activity.cashier;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击关闭
 * 
 */
class CloseClickListener implements OnClickListener {
	final PayVerifyCallback outer;

	CloseClickListener(PayVerifyCallback param) {
		outer = param;
	}
	
	@Override
	public void onClick(View v) {
		outer.activity.finish();
	}
}
