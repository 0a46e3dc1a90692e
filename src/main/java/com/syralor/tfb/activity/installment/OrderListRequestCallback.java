package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * 分期订单查询回调. mode 1 refreshes the list, mode 2 loads the next page.
 */
class OrderListRequestCallback extends HttpCallback {

    final OrderListFragment fragment;
    final int mode;

    OrderListRequestCallback(OrderListFragment fragment, int mode) {
        super();
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        if (mode == fragment.modeRefresh) {
            // A refresh starts over, so a short last page seen before no longer counts.
            fragment.isNoMore = false;
            fragment.orderList.clear();
            fragment.showLoadingFooter();
        }
        int before = fragment.orderList.size();
        fragment.parseOrderList(xml);
        // Must follow parseOrderList, or the list shows stale rows.
        fragment.adapter.notifyDataSetChanged();
        // A page shorter than the page size (10) is the last one. An empty list keeps the empty
        // footer that parseOrderList set.
        if (!fragment.orderList.isEmpty() && fragment.orderList.size() - before < fragment.pageSize) {
            fragment.showNoMoreFooter();
        }
    }

    @Override
    public void onStart() {
        fragment.isLoading = true;
    }

    @Override
    public void onComplete() {
        // Runs after every answer, so the spinner stops whatever the outcome.
        fragment.isLoading = false;
        fragment.refreshLayout.setRefreshing(false);
    }
}
