/*
 * When the bank list finishes loading, tells the activity's bank adapter that its data changed so
 * the bank chooser redraws.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.data.BankListListener;

class BankCardDataListener implements BankListListener {

	final TransferToBankCardActivity activity;

	BankCardDataListener(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBanksLoaded() {
		activity.bankAdapter.notifyDataSetChanged();
	}
}
