/*
 * Caches one history row's four TextViews so HistoryAdapter can rebind recycled rows without
 * findViewById.
 */
package com.syralor.tfb.activity.apply;

import android.widget.TextView;

class ViewHolder {
	final MobileRechargeHistoryActivity activity;
	TextView titleView;
	TextView amountView;
	TextView statusView;
	TextView timeView;

	ViewHolder(MobileRechargeHistoryActivity activity) {
		this.activity = activity;
	}
}
