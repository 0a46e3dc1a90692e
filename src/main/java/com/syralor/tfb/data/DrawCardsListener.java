/*
 * Receives the active draw cards held in CardCache.
 */
package com.syralor.tfb.data;

import com.syralor.tfb.model.BankCard;

import java.util.List;

public interface DrawCardsListener {
	public void onDrawCardsLoaded(List<BankCard> cards);
}
