/*
 * Passed as a province picker listener, it sends each chosen province to the
 * TransferToBankCardActivity it holds.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.picker.ProvinceSelectListener;

/**
 * Forwards the chosen province to showRegion with true.
 */
class BankCardProvinceListener implements ProvinceSelectListener {

	final TransferToBankCardActivity activity;

	BankCardProvinceListener(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String province) {
		// The flag's meaning is decided inside showRegion.
		activity.showRegion(province, true);
	}
}
