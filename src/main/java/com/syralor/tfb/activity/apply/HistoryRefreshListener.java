package com.syralor.tfb.activity.apply;

import android.view.View;

class HistoryRefreshListener implements android.view.View.OnClickListener {
	final MobileRechargeHistoryActivity activity;

	HistoryRefreshListener(MobileRechargeHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View button) {
		this.activity.showLoadMoreButton();
		// Reloads the current pageNo in loadMode, so results are appended and the list is not
		// cleared.
		activity.loadPage(this.activity.pageNo, this.activity.loadMode);
	}
}
