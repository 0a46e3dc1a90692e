/*
 * Runs one history page request against state shared with the activity. When pageType equals the
 * activity's refreshMode, the request is a refresh; otherwise it is a load-more. onStart raises
 * refreshing or loadingMore, onSuccess clears records before parseHistory only on a refresh, and
 * onComplete lowers the matching flag and stops the refresh spinner.
 */
package com.syralor.tfb.activity.apply;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class HistoryLoadCallback extends HttpCallback {
	final MobileRechargeHistoryActivity activity;
	final int pageType;

	HistoryLoadCallback(MobileRechargeHistoryActivity activity, int pageType) {
		this.activity = activity;
		this.pageType = pageType;
	}

	@Override
	public void onError() {
		// Errors and failures leave the records untouched and only show the load-failed state.
		this.activity.showLoadFailed();
	}

	@Override
	public void onFailure(String retCode, String retMsg, String rspXml) {
		this.activity.showLoadFailed();
	}

	@Override
	public void onSuccess(String rspXml, Map<String, String> rspMap) {
		this.activity.loadFailed = false;
		// Records are cleared only on a refresh, so load-more results append to the rows already
		// shown.
		if (this.activity.refreshMode == this.pageType) {
			this.activity.records.clear();
			this.activity.showLoadMoreButton();
		}
		this.activity.parseHistory(rspXml);
		// This call is needed after parsing because the adapter reads records directly.
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		if (this.activity.refreshMode == this.pageType) {
			this.activity.refreshing = true;
		} else {
			this.activity.loadingMore = true;
		}
	}

	@Override
	public void onComplete() {
		if (this.activity.refreshMode == this.pageType) {
			this.activity.refreshing = false;
			this.activity.refreshLayout.setRefreshing(false);
		} else {
			this.activity.loadingMore = false;
		}
	}
}
