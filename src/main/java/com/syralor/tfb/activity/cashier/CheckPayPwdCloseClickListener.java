/*
 * Close button for CheckPayPwdActivity. It hides the soft keyboard and stops the password-guard
 * keyboard on passGuardEdit, and only after both does it finish the activity.
 */
package com.syralor.tfb.activity.cashier;

import android.view.View;
import android.view.View.OnClickListener;

import com.syralor.tfb.util.AppUtils;

/**
 * 隐藏键盘并关闭页面
 * 
 */
class CheckPayPwdCloseClickListener implements OnClickListener {
	final CheckPayPwdActivity activity;
	
	CheckPayPwdCloseClickListener(CheckPayPwdActivity param) {
		activity = param;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard(activity);
		activity.passGuardEdit.StopPassGuardKeyBoard();
		activity.finish();
	}
}
