/*
 * Stores the payer's balance from a reply and then loads the fast-payment cards, whose callback
 * chooses between paying by balance and paying by card. A missing or non-numeric balance skips the
 * card load.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.data.CardCache;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class PayBalanceCallback extends HttpCallback {
	
	final TwoDimenCodePayActivity activity;
	
	PayBalanceCallback(TwoDimenCodePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content, Map<String, String> data) {
		try {
			activity.balance = Long.parseLong(data.get("balance"));
			
			CardCache.loadFastCards(activity, new PayCardListCallback(this));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
