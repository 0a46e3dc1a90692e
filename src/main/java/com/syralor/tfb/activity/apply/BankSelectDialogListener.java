/*
 * Applies the bank picked in the bank chooser dialog. The adapter item at the clicked position
 * supplies the segment, display name and card type code, and the segment and name later go into
 * the bank-card order.
 */
package com.syralor.tfb.activity.apply;

import android.content.DialogInterface;

class BankSelectDialogListener implements DialogInterface.OnClickListener {

	final TransferToBankCardActivity activity;

	BankSelectDialogListener(TransferToBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each field fetches the item again with getItem(which), so which must be a valid adapter
		// position.
		activity.bankSegment = activity.bankAdapter.getItem(which).getReference();
		activity.bankName = activity.bankAdapter.getItem(which).getDisplayName();
		activity.cardType = activity.bankAdapter.getItem(which).getTypeCode();
		activity.bankHintView.setText(activity.bankName);
		activity.bankDialog.dismiss();
	}
}
