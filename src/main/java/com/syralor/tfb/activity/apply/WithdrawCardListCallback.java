/*
 * Fills the withdraw screen's card row from the loaded draw cards. With no cards it asks the user
 * to bind one. Otherwise it picks the first card, unless a card is already selected.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.R;
import com.syralor.tfb.data.DrawCardsListener;
import com.syralor.tfb.model.BankCard;

import java.util.List;

class WithdrawCardListCallback implements DrawCardsListener {
	
	final WithdrawActivity activity;
	
	WithdrawCardListCallback(WithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawCardsLoaded(List<BankCard> bankCards) {
		if (bankCards.size() == 0) {
			activity.cardInfoView.setText(activity.getString(R.string.bind_card));
			activity.cardActionView.setText(activity.getString(R.string.bind));
		} else if (activity.selectedCard == null) {
			activity.selectedCard = bankCards.get(0);
			activity.cardInfoView.setText(activity.getCardDescription());
			activity.cardActionView.setText(activity.getString(R.string.replace));
		} 
	}

}
