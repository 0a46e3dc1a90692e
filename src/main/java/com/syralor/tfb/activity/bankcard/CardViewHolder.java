/*
 * Holds the views of one cell_card row, so CardsAdapter can take them back from a recycled row's
 * tag.
 */
package com.syralor.tfb.activity.bankcard;

import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder {
	final CardsAdapter adapter;
	
	CardViewHolder(CardsAdapter adapter) {
		this.adapter = adapter;
	}
	ImageView logo;
	TextView unboundTag;
	TextView boundTag;
	TextView bankNameView;
	TextView cardTypeView;
	TextView limitView;
	TextView deleteButton;
}
