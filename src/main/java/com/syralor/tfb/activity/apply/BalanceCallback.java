/*
 * Handles a balance reply for TwoDimenCodeInputMoneyActivity by showing its hint layout and
 * storing the balance in minor units. The balance is then shown as a decimal through the
 * activity's moneyFormat.
 */
package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class BalanceCallback extends HttpCallback {

    final TwoDimenCodeInputMoneyActivity activity;

    BalanceCallback(TwoDimenCodeInputMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content, Map<String, String> data) {
        try {
            activity.hintLayout.setVisibility(View.VISIBLE);
            activity.balance = Long.parseLong(data.get("balance"));
            // Dividing by 100.0 turns 12345 into 123.45 before it is formatted. A missing or
            // non-numeric balance still leaves the hint layout visible.
            activity.hintView.setText(activity.moneyFormat.format(activity.balance / 100.0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
