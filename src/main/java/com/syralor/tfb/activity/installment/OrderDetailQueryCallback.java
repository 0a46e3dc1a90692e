/*
 * Passes the order detail reply, both the raw XML and the parsed map, to activity.showOrderDetail
 * without calling the base onSuccess.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Order detail callback.
 */
class OrderDetailQueryCallback extends HttpCallback {

    final OrderDetailActivity activity;

    OrderDetailQueryCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        activity.showOrderDetail(xml, data);
    }

}
