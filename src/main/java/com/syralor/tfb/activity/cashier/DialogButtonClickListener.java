/*
 * Confirm-button handler for AffirmPayCallback's success dialog. It only dismisses the dialog,
 * leaving navigation to that dialog's PayHomeDismissListener.
 */
package com.syralor.tfb.activity.cashier;

import android.view.View;
import android.view.View.OnClickListener;

import com.syralor.tfb.view.ConfirmDialog;

class DialogButtonClickListener implements OnClickListener {
	private final ConfirmDialog dialog;
	final AffirmPayCallback outer;

	DialogButtonClickListener(AffirmPayCallback param, ConfirmDialog dialog) {
		outer = param;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
