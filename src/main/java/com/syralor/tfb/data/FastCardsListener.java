/*
 * Receives the active fast-pay cards held in CardCache.
 */
package com.syralor.tfb.data;

import com.syralor.tfb.model.PaymentRecord;

import java.util.List;

public interface FastCardsListener {
	public void onFastCardsLoaded(List<PaymentRecord> cards);
}
