/*
 * Chains focus events on the card-number field: the field's own onFocusChange always runs first,
 * and the entered card is looked up only when focus is lost.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

class BankCardFocusListener implements View.OnFocusChangeListener {

	final TransferToBankCardActivity activity;

	BankCardFocusListener(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.cardNumberEdit.onFocusChange(v, hasFocus);

		// 帐号文本框失去焦点时 查询卡信息
		if (hasFocus == false) {
			activity.lookupCardBin();
		}
	}
}
