/*
 * After the balance query succeeds, stores the balance on PayDetailActivity and opens
 * AffirmPayActivity with the order id, amounts and an operation type chosen from the trade type
 * that PayDetailCallback saved.
 */
package com.syralor.tfb.activity.orderlist;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * 订单详情钱包余额查询回调
 */
class PayDetailBalanceCallback extends HttpCallback {

    final PayDetailActivity activity;

    PayDetailBalanceCallback(PayDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        // If balance is missing or not a number, activity.balance keeps its earlier value and the
        // confirm screen still opens with it.
        try{
            activity.balance = Long.parseLong(params.get("balance"));
        }catch(Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(activity, AffirmPayActivity.class);
        intent.putExtra("listid", activity.order.getOrderId());
        intent.putExtra("layout_type", 1);
        // 交易类型为 8（手机充值）时使用单独的操作类型
        if("8".equals(activity.tradeType)) {
            intent.putExtra("operation_type", 8);
        } else {
            intent.putExtra("operation_type", 3);
        }
        // money is the full getTotalMoney() value here. The list and detail screens subtract
        // getFee(), which is sent separately as fee.
        intent.putExtra("money", activity.order.getTotalMoney());
        intent.putExtra("balance", activity.balance);
        intent.putExtra("fee", activity.order.getFee());
        activity.startActivity(intent);
    }

}
