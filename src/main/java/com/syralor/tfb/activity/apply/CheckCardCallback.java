/*
 * Once the fast-payment records load, picks the one bound to the chosen card. It then opens
 * CheckPayPwdActivity with type 2, the activity's fromPage extra and that record.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.CheckPayPwdActivity;
import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.CardItem;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

class CheckCardCallback implements FastCardsListener {
	
	final ChooseDrawCardActivity activity;
	final CardItem card;
	
	/**
	 * Only onFastCardsLoaded sets this, and it stays null when no record matches.
	 */
	PaymentRecord selectedCard;
	
	CheckCardCallback(ChooseDrawCardActivity activity, CardItem card) {
		this.activity = activity;
		this.card = card;
		selectedCard = null;
	}

	@Override
	public void onFastCardsLoaded(List<PaymentRecord> paymentRecords) {
		// Stops at the record whose merchant id equals the card's order id. With no match, or an
		// empty list, null.
		for (int i = 0; i < paymentRecords.size(); i++) {
			// Records are matched by bind serial number. Each record's serial must be non-null,
			// because equals is called on it.
			if (paymentRecords.get(i).getBindSerialno().equals(card.getBindSerialno())) {
				selectedCard = paymentRecords.get(i);
				break;
			}
		}
		Intent intent = new Intent(activity, CheckPayPwdActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("fromPage", activity.getIntent().getSerializableExtra("fromPage"));
		intent.putExtra("fastCard", selectedCard);
		activity.startActivity(intent);
	}

}
