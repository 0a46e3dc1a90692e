/*
 * Runs after PayBalanceCallback has stored the balance. With no positive balance and at least one
 * fast card, it switches payment from balance to the cached default card, then shows the pay hint
 * for fastCard.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

class PayCardListCallback implements FastCardsListener {
	
	final PayBalanceCallback owner;
	
	PayCardListCallback(PayBalanceCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onFastCardsLoaded(List<PaymentRecord> paymentRecords) {
		if (owner.activity.balance <= 0 && paymentRecords.size() > 0) {
			owner.activity.payByBalance = false;
			owner.activity.fastCard = CardCache.defaultCard;
		}
		
		owner.activity.payMethodView.setText(owner.activity.buildPayHint(owner.activity.fastCard));
	}

}
