/*
 * Receives an order request's success reply and does nothing with it; unlike the other callbacks,
 * it does not call the base onSuccess.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Order callback that ignores the response.
 */
class OrderDetailEmptyCallback extends HttpCallback {

    final OrderDetailActivity activity;

    OrderDetailEmptyCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {

    }

}
