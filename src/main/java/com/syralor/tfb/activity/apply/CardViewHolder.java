/*
 * Caches one card row's child views so that a reused row skips findViewById.
 * CardListAdapter.getView fills these fields when it inflates the row.
 */
package com.syralor.tfb.activity.apply;

import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder {
	
	final CardListAdapter adapter;
	
	ImageView logoView;
	
	TextView nameView;
	
	TextView bankView;
	
	TextView numberView;
	
	TextView tagView;
	
	ImageView checkView;
	
	CardViewHolder(CardListAdapter adapter) {
		this.adapter = adapter;
	}
}
