package com.syralor.tfb.activity.apply;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    final MobileRechargeHistoryActivity activity;

    HistoryScrollListener(MobileRechargeHistoryActivity mobileRechargeHistoryActivity) {
        this.activity = mobileRechargeHistoryActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only when the last row is visible and none of the four flags is set.
        if (view.getLastVisiblePosition() == totalItemCount - 1 && !this.activity.loading && !this.activity.hasMore && !this.activity.noMore && !this.activity.loadingFooter) {
            MobileRechargeHistoryActivity mobileRechargeHistoryActivity = this.activity;
            // Incremented before the call, so loadPage receives the new page number.
            mobileRechargeHistoryActivity.pageNo++;
            mobileRechargeHistoryActivity.loadPage(this.activity.pageNo, 2);
        }
    }
}
