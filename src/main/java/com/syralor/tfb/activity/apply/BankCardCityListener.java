/*
 * Receives a city picked in a selection picker and writes it into the bank-card transfer form's
 * city field.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.picker.SelectionListener;

class BankCardCityListener implements SelectionListener {

	final TransferToBankCardActivity activity;

	BankCardCityListener(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String city) {
		activity.cityView.setText(city);
	}
}
