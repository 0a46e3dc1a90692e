package com.syralor.tfb.data;

import com.syralor.tfb.model.Order;

import java.util.List;

final class FastCardsCallback implements CardsListener {

	final FastCardsListener callback;
	
	FastCardsCallback(FastCardsListener callback) {
		this.callback = callback;
	}

	@Override
	public void onCardsLoaded(List<Order> cards) {
		if (callback != null) {
            callback.onFastCardsLoaded(CardCache.fastCards);
        }
	}
}
