/*
 * On click, shows the loading state and requests the page at pageIndex again without advancing it,
 * so the same page is fetched once more.
 */
package com.syralor.tfb.activity.orderlist;

import android.view.View;

/**
 * 交易记录刷新按钮监听器
 */
class OrderListRefreshListener implements View.OnClickListener {

    final OrderListFragment fragment;

    OrderListRefreshListener(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLoading();
        fragment.loadOrders(fragment.pageIndex, 2, false);
    }

}
