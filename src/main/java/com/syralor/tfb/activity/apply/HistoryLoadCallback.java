package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * pageType 1 replaces the list; any other value appends to it.
 */
class HistoryLoadCallback extends HttpCallback {
	final MobileRechargeHistoryActivity activity;
	final int pageType;

	HistoryLoadCallback(MobileRechargeHistoryActivity activity, int pageType) {
		this.activity = activity;
		this.pageType = pageType;
	}

	@Override
	public void onError() {
		// Errors and failures leave the records untouched and only show the no-more state.
		this.activity.showNoMore();
	}

	@Override
	public void onFailure(String rspXml, String retCode, String retMsg) {
		this.activity.showNoMore();
	}

	@Override
	public void onSuccess(String rspXml, Map<String, String> rspMap) {
		this.activity.loadingFooter = false;
		if (1 == this.pageType) {
			// Records are cleared before parsing so that page 1 replaces the list rather than
			// adding to it.
			this.activity.records.clear();
			this.activity.showLoadMoreButton();
		}
		this.activity.parseHistory(rspXml);
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		if (1 == this.pageType) {
			this.activity.loading = true;
		} else {
			this.activity.hasMore = true;
		}
	}

	@Override
	public void onComplete() {
		// On cancel, page 1 also stops the pull-to-refresh spinner.
		if (1 == this.pageType) {
			this.activity.loading = false;
			this.activity.refreshLayout.setRefreshing(false);
		} else {
			this.activity.hasMore = false;
		}
	}
}
