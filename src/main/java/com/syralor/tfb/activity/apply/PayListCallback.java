/*
 * Relays the loaded fast-payment records straight to TwoDimenCodePayActivity.updatePayMethod and
 * does no filtering of its own.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.data.FastCardsListener;
import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

class PayListCallback implements FastCardsListener {
	
	final TwoDimenCodePayActivity activity;
	
	PayListCallback(TwoDimenCodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFastCardsLoaded(List<PaymentRecord> paymentRecords) {
		activity.updatePayMethod(paymentRecords);
	}

}
