/*
 * Resets the bank-card form whenever the card-number text changes, so bank details found for the
 * previous number are not reused.
 */
package com.syralor.tfb.activity.apply;

import android.text.Editable;
import android.view.View;

import com.syralor.tfb.watcher.EditableCallback;

class BankCardInputCallback implements EditableCallback {

	final TransferToBankCardActivity activity;

	BankCardInputCallback(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(Editable s) {
		// Fields filled from a contact are cleared once, on the first edit after that fill.
		// Resetting fromContact lets later edits keep what the user typed.
		if (activity.fromContact) {
			activity.fromContact = false;
			activity.payeeNameEdit.setText("");
			activity.provinceView.setText("");
			activity.cityView.setText("");
			activity.branchBankEdit.setText("");
		}
		activity.bankSegment = null;
		activity.bankName = null;
		activity.cardType = null;
		activity.bindSerialNo = null;
		activity.serialNo = null;
		// The hint comes back empty, and the logo, name and type views stay hidden until a new
		// lookup fills them. Inputs are re-enabled because a saved-card match disables them.
		activity.bankHintView.setText("");
		activity.bankHintView.setVisibility(View.VISIBLE);
		activity.bankLogoView.setVisibility(View.GONE);
		activity.bankNameView.setVisibility(View.GONE);
		activity.cardTypeView.setVisibility(View.GONE);
		activity.setInputsEnabled(true);
	}
}
