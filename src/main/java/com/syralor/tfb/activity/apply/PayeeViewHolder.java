/*
 * Caches a payee row's text view, found once when the row is inflated.
 */
package com.syralor.tfb.activity.apply;

import android.widget.TextView;

class PayeeViewHolder {
	
	final PayeeAdapter adapter;
	
	TextView textView;
	
	PayeeViewHolder(PayeeAdapter adapter) {
		this.adapter = adapter;
	}
}
