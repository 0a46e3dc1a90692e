/*
 * Adapts a card load to a FastCardsListener by ignoring the merged list and passing CardCache's
 * fast list instead.
 */
package com.syralor.tfb.data;

import com.syralor.tfb.model.CardItem;

import java.util.List;

final class FastCardsCallback implements CardsListener {

	final FastCardsListener callback;
	
	FastCardsCallback(FastCardsListener callback) {
		this.callback = callback;
	}

	@Override
	public void onCardsLoaded(List<CardItem> cards) {
		if (callback != null) {
            callback.onFastCardsLoaded(CardCache.fastCards);
        }
	}
}
