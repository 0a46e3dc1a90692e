/*
 * After the balance query succeeds, stores the balance on TransferToAccountDetailActivity and
 * opens AffirmPayActivity to confirm the transfer. It passes the order id, payee, net amount,
 * balance and fee under fixed operation and layout types.
 */
package com.syralor.tfb.activity.orderlist;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * 转账到账户-确认
 */
class TransferToAccountConfirmCallback extends HttpCallback {

    final TransferToAccountDetailActivity activity;

    TransferToAccountConfirmCallback(TransferToAccountDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        // A missing or non-numeric balance leaves activity.balance at its earlier value, and the
        // confirm screen still opens.
        try{
            activity.balance = Long.parseLong(params.get("balance"));
        }catch(Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(activity, AffirmPayActivity.class);
        intent.putExtra("listid", activity.order.getOrderId());
        // toUserId is the other party, taken from getPayeeUin().
        intent.putExtra("toUserId", activity.order.getPayeeUin());
        intent.putExtra("operation_type", 4);
        intent.putExtra("layout_type", 2);
        // money comes from netAmount and fee from getFee(), passed as separate extras.
        intent.putExtra("money", activity.netAmount);
        intent.putExtra("balance", activity.balance);
        intent.putExtra("fee", activity.order.getFee());
        activity.startActivity(intent);
    }

}
