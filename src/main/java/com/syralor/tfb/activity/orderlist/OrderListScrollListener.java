/*
 * Requests the next page of orders when the list reaches its last row and none of the fragment's
 * loading, in-flight, all-loaded or failed flags is set.
 */
package com.syralor.tfb.activity.orderlist;

import android.widget.AbsListView;

/**
 * 订单列表滚动监听器
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {

    final OrderListFragment fragment;

    OrderListScrollListener(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires many times per gesture. The loading and hasMore flags, set in
        // OrderListCallback.onStart, keep repeated calls from sending a second request while one
        // is in flight.
        if(
                view.getLastVisiblePosition() == totalItemCount - 1
                && !fragment.loading
                && !fragment.hasMore
                && !fragment.allLoaded
                && !fragment.loadFailed
        ) {
            fragment.pageIndex++;
            fragment.loadOrders(fragment.pageIndex, 2, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
