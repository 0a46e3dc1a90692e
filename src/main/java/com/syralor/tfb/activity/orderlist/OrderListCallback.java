/*
 * Handles one page request for the order list, writing results and request flags straight into the
 * fragment. Page 1 clears and reloads the list and drives loading and the pull-to-refresh spinner.
 * Later pages use hasMore as their in-flight flag, which the scroll listener checks before it asks
 * for another page.
 */
package com.syralor.tfb.activity.orderlist;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * 交易记录查询回调
 */
class OrderListCallback extends HttpCallback {

    final OrderListFragment fragment;
    final int page;

    OrderListCallback(OrderListFragment fragment, int page) {
        super();
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        fragment.loadFailed = false;
        // Clearing only on page 1 lets later pages append to the rows already parsed.
        if(1 == page) {
            fragment.orders.clear();
            fragment.showLoading();
        }
        fragment.parseOrders(responseString);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String retCode, String retMsg, String response) {
        fragment.showLoadFailed();
    }

    @Override
    public void onError() {
        fragment.showLoadFailed();
    }

    @Override
    public void onStart() {
        if(1 == page) {
            fragment.loading = true;
        } else {
            fragment.hasMore = true;
        }
    }

    @Override
    public void onComplete() {
        if(1 == page) {
            fragment.loading = false;
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.hasMore = false;
        }
    }

}
