package com.syralor.tfb.activity.apply;

import com.syralor.tfb.picker.ProvinceSelectListener;

/**
 * Forwards the chosen province to showRegion with true.
 */
class BankCardNameCallback implements ProvinceSelectListener {

	final TransferToBankCardActivity activity;

	BankCardNameCallback(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String province) {
		activity.showRegion(province, true);
	}
}
