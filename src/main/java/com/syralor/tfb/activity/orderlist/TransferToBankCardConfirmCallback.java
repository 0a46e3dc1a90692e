/*
 * After the balance query succeeds, stores the balance on TransferToBankCardDetailActivity and
 * opens AffirmPayActivity for the bank-card transfer. The order id goes under drawid rather than
 * listid, with operation type 5 and layout type 2.
 */
package com.syralor.tfb.activity.orderlist;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * 转账到银行卡-确认
 */
class TransferToBankCardConfirmCallback extends HttpCallback {

    final TransferToBankCardDetailActivity activity;

    TransferToBankCardConfirmCallback(TransferToBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        // A missing or non-numeric balance keeps the earlier activity.balance, and the confirm
        // screen still opens with it.
        try{
            activity.balance = Long.parseLong(params.get("balance"));
        }catch(Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, AffirmPayActivity.class);
        intent.putExtra("drawid", activity.order.getOrderId());
        intent.putExtra("operation_type", 5);
        intent.putExtra("layout_type", 2);
        // amount is getTotalMoney() minus getFee() from onCreate, and the subtracted part
        // goes as fee.
        intent.putExtra("money", activity.amount);
        intent.putExtra("balance", activity.balance);
        intent.putExtra("fee", activity.order.getFee());
        activity.startActivity(intent);
    }

}
