/*
 * Last step of a top-up: takes the order's money and listid from the response and opens
 * AffirmPayActivity with them. The intent also carries the balance from the previous step, a fee
 * of zero, the mobile number and operation type 8.
 */
package com.syralor.tfb.activity.apply;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class RechargeOrderCallback extends HttpCallback {
    final RechargeCallback parent;
    final long balance;

    RechargeOrderCallback(RechargeCallback rechargeCallback, long balance) {
        this.parent = rechargeCallback;
        this.balance = balance;
    }

    @Override
    public void onSuccess(String response, Map<String, String> parsedXml) {
        // A missing money value makes parseLong throw, so the payment screen is not opened.
        long money = Long.parseLong(parsedXml.get("money"));
        Intent intent = new Intent(this.parent.activity, AffirmPayActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("balance", this.balance);
        intent.putExtra("fee", 0L);
        intent.putExtra("mobile", this.parent.mobile);
        intent.putExtra("listid", parsedXml.get("listid"));
        intent.putExtra("operation_type", 8);
        this.parent.activity.startActivity(intent);
    }
}
