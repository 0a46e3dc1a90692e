/*
 * Fills the fragment's balance, withdrawable and refund texts from a successful reply. Each
 * integer amount in hundredths becomes a string with two decimals.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.util.HttpCallback;

import java.text.DecimalFormat;
import java.util.Map;

class BalanceCallback extends HttpCallback {
    final AccountInfoFragment fragment;

    BalanceCallback(final AccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
        final DecimalFormat dformat = new DecimalFormat("0.00");
        final String balance = resultMap.get("balance");
        final String drawAmount = resultMap.get("drawamt");
        final String refundBalance = resultMap.get("refundamt");
        // The three parses run in order inside one try. A bad drawamt therefore still leaves
        // balanceText updated, while drawText and refundText keep their old values.
        try {
            // For example, balance "12345" gives 12345 / 100.0 = 123.45, shown as "123.45". "5"
            // gives "0.05", because the 0.00 pattern keeps a leading zero and two decimals.
            fragment.balanceText.setText(dformat.format(Long.parseLong(balance) / 100.0));
            fragment.drawText.setText(dformat.format(Long.parseLong(drawAmount) / 100.0));
            fragment.refundText.setText(dformat.format(Long.parseLong(refundBalance) / 100.0));
        } catch (Exception ex) {
            // missing or malformed amounts leave the texts as they are
        }
    }
}
