package com.syralor.tfb.activity.installment;

import android.widget.AbsListView;

/**
 * 分期订单列表滚动监听器
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {

    final OrderListFragment fragment;

    OrderListScrollListener(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last row is visible and no load is running, the list is
        // not empty and no page was short yet. pageNo is advanced before the request.
        if (view.getLastVisiblePosition() == totalItemCount - 1
                && !fragment.isLoading
                && !fragment.isNoMore
                && !fragment.isEmpty) {
            fragment.pageNo++;
            fragment.requestOrderList(fragment.pageNo, fragment.modeLoadMore, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
