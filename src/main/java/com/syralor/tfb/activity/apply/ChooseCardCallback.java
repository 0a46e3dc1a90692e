package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.data.DrawCardsListener;
import com.syralor.tfb.model.BankCard;
import com.syralor.tfb.model.CardItem;

import java.util.List;

class ChooseCardCallback implements DrawCardsListener {
	
	final ChooseDrawCardActivity activity;
	final CardItem card;
	
	ChooseCardCallback(ChooseDrawCardActivity activity, CardItem card) {
		this.activity = activity;
		this.card = card;
	}

	@Override
	public void onDrawCardsLoaded(List<BankCard> cards) {
		BankCard selectedCard = null;
		// With no matching card number, or an empty list, null is returned.
		// Result code 0 is set before finishing.
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).getBindSerialno().equals(card.getBindSerialno())) {
				selectedCard = cards.get(i);
				break;
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("drawCard", selectedCard);
		activity.setResult(0, intent);
		activity.finish();
	}

}
