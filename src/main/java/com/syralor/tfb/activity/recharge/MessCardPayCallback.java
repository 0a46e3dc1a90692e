/*
 * When the account info request succeeds, opens AffirmPayActivity with the cashier values parsed
 * by MessCardWebViewClient and the balance from the response, using a fee of 0 and operation type
 * 9.
 */
package com.syralor.tfb.activity.recharge;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.AffirmPayActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class MessCardPayCallback extends HttpCallback {
    final MessCardWebViewClient client;
    final Long money;
    final String listId;
    final String cardId;
    final int chargeType;

    MessCardPayCallback(MessCardWebViewClient client, Long money, String listId, String cardId, int chargeType) {
        this.client = client;
        this.money = money;
        this.listId = listId;
        this.cardId = cardId;
        this.chargeType = chargeType;
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> params) {
        // The balance is read from the response's "balance" entry and parsed as a decimal long.
        Long balance = Long.parseLong(params.get("balance"));
        Intent intent = new Intent(client.activity, AffirmPayActivity.class);
        // money and balance are boxed Long values, so Java picks the Serializable overload of
        // putExtra; fee 0L goes in as a primitive long.
        intent.putExtra("money", money);
        intent.putExtra("balance", balance);
        intent.putExtra("fee", 0L);
        intent.putExtra("operation_type", 9);
        intent.putExtra("listid", listId);
        intent.putExtra("cardid", cardId);
        intent.putExtra("charge_type", chargeType);
        client.activity.startActivity(intent);
    }
}
