package com.syralor.tfb.activity.apply;

import com.syralor.tfb.data.CardsListener;
import com.syralor.tfb.model.CardItem;

import java.util.List;

class DrawCardListCallback implements CardsListener {
	
	final ChooseDrawCardActivity activity;
	
	DrawCardListCallback(ChooseDrawCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCardsLoaded(List<CardItem> cards) {
		// Rebuilds the shared list in place, keeping only entries whose getCardType() is "1", then
		// refreshes the adapter.
		activity.cardList.clear();
		for (CardItem card : cards) {
			if ("1".equals(card.getCardType())) {
				activity.cardList.add(card);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

}
