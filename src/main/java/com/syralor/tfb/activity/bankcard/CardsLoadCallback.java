/*
 * Receives the loaded cards, copies them into the activity's list, refreshes the adapter and
 * switches between the list and the empty view.
 */
package com.syralor.tfb.activity.bankcard;

import android.view.View;

import com.syralor.tfb.data.CardsListener;
import com.syralor.tfb.model.CardItem;

import java.util.List;

class CardsLoadCallback implements CardsListener {
	final CardsManageActivity activity;

	CardsLoadCallback(CardsManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCardsLoaded(List<CardItem> cards) {
		// The list is cleared and refilled rather than replaced, because the adapter holds this
		// same list object.
		activity.cards.clear();
		activity.cards.addAll(cards);
		activity.cardsAdapter.notifyDataSetChanged();

		if (activity.cards.size() == 0) {
			activity.cardList.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
			activity.cardList.setVisibility(View.VISIBLE);
		}
	}
}
