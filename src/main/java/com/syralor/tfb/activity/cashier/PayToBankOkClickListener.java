package com.syralor.tfb.activity.cashier;

import android.view.View;
import android.view.View.OnClickListener;

import com.syralor.tfb.view.ConfirmDialog;

/**
 * Only dismisses. BalanceDialogDismissListener then goes home.
 */
class BalanceDialogOkClickListener implements OnClickListener {
	private final ConfirmDialog dialog;
	final BalanceInsufficientCallback outer;

	BalanceDialogOkClickListener(BalanceInsufficientCallback param, ConfirmDialog dialog) {
		outer = param;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
