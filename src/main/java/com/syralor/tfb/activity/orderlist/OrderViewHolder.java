/*
 * Holds the four TextViews of one order row so OrderListAdapter.getView can refill a recycled row
 * from its tag without looking the views up again.
 */
package com.syralor.tfb.activity.orderlist;

import android.widget.TextView;

/**
 * 订单列表项视图帮助类
 */
public class OrderViewHolder {

    final OrderListAdapter adapter;

    TextView typeText;
    TextView amountText;
    TextView timeText;
    TextView statusText;

    public OrderViewHolder(OrderListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
