/*
 * Receives the loaded fast-pay card list and passes it unchanged to
 * AffirmPayActivity.chooseDefaultCard, which picks the card to preselect.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

class AffirmPayCardsListener implements FastCardsListener {
	final AffirmPayActivity activity;

	AffirmPayCardsListener(AffirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFastCardsLoaded(List<PaymentRecord> items) {
		activity.chooseDefaultCard(items);
	}

}
