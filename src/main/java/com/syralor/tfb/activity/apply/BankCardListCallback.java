/*
 * Resolves an entered card number against the user's saved draw cards first. On a match, it fills
 * the form with that card's bank, holder, location and branch and then locks the inputs. Without a
 * match, it hands the number to activity.loadPayeeRecord.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.data.DrawCardsListener;
import com.syralor.tfb.model.BankCard;
import com.syralor.tfb.util.BankLogoLoader;

import java.util.List;

/**
 * Fills the form from the first loaded card whose getCardNo equals cardNumber.
 */
class BankCardListCallback implements DrawCardsListener {

	final TransferToBankCardActivity activity;

	final String cardNumber;

	BankCardListCallback(TransferToBankCardActivity activity, String cardNumber) {
		this.activity = activity;
		this.cardNumber = cardNumber;
	}

	@Override
	public void onDrawCardsLoaded(List<BankCard> drawCards) {
		// An empty list, or no match, falls through to loadPayeeRecord (past payees of that card).
		for (BankCard drawCard : drawCards) {
			// cardNumber must be non-null, or equals throws.
			if (!cardNumber.equals(drawCard.getCardNo()))
				continue;

			// A match sets cardType "1" and takes bindSerialNo from the saved card.
			activity.cardType = "1";
			activity.bindSerialNo = drawCard.getBindSerialno();
			activity.bankSegment = drawCard.getBankSegment();
			activity.bankName = drawCard.getBankName();
			activity.payeeNameEdit.setText(drawCard.getAccName());
			// The hint is hidden but still receives the bank name, and the logo, name and type
			// views are shown in its place.
			activity.bankHintView.setVisibility(View.GONE);
			activity.bankHintView.setText(activity.bankName);
			activity.bankLogoView.setVisibility(View.VISIBLE);
			activity.bankNameView.setVisibility(View.VISIBLE);
			activity.cardTypeView.setVisibility(View.VISIBLE);
			BankLogoLoader.load(activity, activity.bankSegment, activity.bankLogoView);
			activity.bankNameView.setText(activity.bankName);
			activity.cardTypeView.setText(activity.getString(R.string.transfer_to_bank_card_type));

			activity.provinceView.setText(drawCard.getArea());
			activity.cityView.setText(drawCard.getCity());
			activity.branchBankEdit.setText(drawCard.getBranchBank());

			// Disabling inputs keeps the saved card's details fixed. The next card-number edit
			// re-enables them.
			activity.setInputsEnabled(false);
			// Returning at the first match means later duplicates are ignored and loadPayeeRecord
			// is not called.
			return;
		}

		activity.loadPayeeRecord(cardNumber);
	}
}
