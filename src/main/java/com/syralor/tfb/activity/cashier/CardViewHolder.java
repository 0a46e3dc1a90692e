/*
 * Caches the child views of one payment row so that CardListAdapter.getView can refill a recycled
 * row without searching its view tree again.
 */
package com.syralor.tfb.activity.cashier;

import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder {

	final CardListAdapter adapter;

	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView amountView;
	ImageView logoView;
	TextView statusView;

	CardViewHolder(CardListAdapter adapter) {
		this.adapter = adapter;
	}
}
