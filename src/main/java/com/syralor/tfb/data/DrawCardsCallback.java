/*
 * Adapts a card load to a DrawCardsListener by ignoring the merged list and passing CardCache's
 * draw list instead.
 */
package com.syralor.tfb.data;

import com.syralor.tfb.model.CardItem;

import java.util.List;

final class DrawCardsCallback implements CardsListener {
	
	final DrawCardsListener callback;
	
    DrawCardsCallback(DrawCardsListener callback) {
        this.callback = callback;
    }

	@Override
	public void onCardsLoaded(List<CardItem> cards) {
		if (callback != null) {
            callback.onDrawCardsLoaded(CardCache.drawCards);
        }
	}

}
