/*
 * Receives the merged card list when a load finishes or the cache is ready.
 */
package com.syralor.tfb.data;

import com.syralor.tfb.model.CardItem;

import java.util.List;

public interface CardsListener {
	void onCardsLoaded(List<CardItem> cards);
}
