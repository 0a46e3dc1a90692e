/*
 * Scroll listener that pages in more recharge history when the list reaches its end, reading and
 * advancing the history activity's paging state.
 */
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
        // With 20 rows loaded the last index is 19; reaching it while no refresh, load, failure or
        // end-of-data flag is set requests the next page.
        if (view.getLastVisiblePosition() == totalItemCount - 1 && !this.activity.refreshing && !this.activity.loadingMore && !this.activity.noMore && !this.activity.loadFailed) {
            this.activity.pageNo++;
            this.activity.loadPage(this.activity.pageNo, this.activity.loadMode);
        }
    }
}
