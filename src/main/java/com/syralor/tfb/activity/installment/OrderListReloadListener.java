package com.syralor.tfb.activity.installment;

import android.view.View;

/**
 * Click on the "no more" footer: reloads the list from page 1, as a pull to refresh does.
 */
class OrderListReloadListener implements View.OnClickListener {

    final OrderListFragment fragment;

    OrderListReloadListener(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLoadingFooter();
        fragment.pageNo = 1;
        fragment.requestOrderList(fragment.pageNo, fragment.modeRefresh, true);
    }
}
