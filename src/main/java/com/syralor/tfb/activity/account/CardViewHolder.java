/*
 * Holds one card row's views, so CardListAdapter.getView can refill a recycled row without looking
 * up its icon and text views again.
 */
package com.syralor.tfb.activity.account;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class CardViewHolder {
	final CardListAdapter owner;
    ImageView icon;
    TextView nameView;
    TextView detailView;
    RadioButton radioButton;
    
    CardViewHolder(final CardListAdapter adapter) {
		this.owner = adapter;
	}
}
