package com.syralor.tfb.activity.apply;

import com.syralor.tfb.data.CardsListener;
import com.syralor.tfb.model.Order;

import java.util.List;

class DrawCardListCallback implements CardsListener {
	
	final ChooseDrawCardActivity activity;
	
	DrawCardListCallback(ChooseDrawCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCardsLoaded(List<Order> cards) {
		// Rebuilds the shared list in place, keeping only entries whose getDate() is "1", then
		// refreshes the adapter.
		activity.cardList.clear();
		for (Order card : cards) {
			if ("1".equals(card.getDate())) {
				activity.cardList.add(card);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

}
