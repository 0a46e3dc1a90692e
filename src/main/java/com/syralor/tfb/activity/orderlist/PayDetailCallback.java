/*
 * Fills the payment detail screen from the order detail reply: amount, a status label mapped from
 * trade_state, bill number, a type label chosen from trade_type, memo, merchant, pay method and
 * times. Some rows start hidden and are revealed here depending on status, trade type and pay
 * method. The saved trade type is read later when the user goes on to pay.
 */
package com.syralor.tfb.activity.orderlist;

import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.StringUtils;

import java.util.Map;

/**
 * 订单详情查询回调
 */
class PayDetailCallback extends HttpCallback {

    final PayDetailActivity activity;

    PayDetailCallback(PayDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        String totalMoneyStr = params.get("pay_money");
        // A missing or non-numeric pay_money leaves totalMoney at its earlier value, which is
        // still shown. 1234 hundredths is shown as 12.34.
        try{
            activity.totalMoney = Long.parseLong(totalMoneyStr);
        }catch(NumberFormatException e) {
            e.printStackTrace();
        }

        activity.amountText.setText(activity.moneyFormat.format(activity.totalMoney / 100.0));

        String status = params.get("trade_state");

        // Codes not listed below keep the raw code as the status text.
        switch (status) {
            // Only the unpaid status reveals the payer row.
            case "1" :
                status = activity.getString(R.string.text_status_not_pay);
                activity.payerRowLayout.setVisibility(View.VISIBLE);
                break;
            // Code 2 reveals the payee row and then falls through to the success text it shares
            // with 3. Code 4 uses the same text without revealing a row.
            case "2" :
                activity.payeeRowLayout.setVisibility(View.VISIBLE);
            case "3" :
                status = activity.getString(R.string.text_pay_status_success);
                break;
            case "4" :
                status = activity.getString(R.string.text_pay_status_success);
                break;
            case "5" :
            // Codes 5 to 8 are all shown with the transfer-cancel text.
            case "6" :
            case "7" :
            case "8" :
                status = activity.getString(R.string.text_transfer_cancel);
                break;
        }

        activity.statusText.setText(status);
        activity.billNoText.setText(params.get("spbillno"));

        // trade_type is kept in tradeType. PayDetailBalanceCallback reads it to pick the operation
        // type.
        activity.tradeType = params.get("trade_type");
        if("8".equals(activity.tradeType)) {
            activity.typeText.setText(activity.getString(R.string.text_order_list_title) + " - " + activity.getString(R.string.text_recharge_please));
            // Only trade type 8 reveals the attach row.
            activity.attachRowLayout.setVisibility(View.VISIBLE);
        } else if("12".equals(activity.tradeType)) {
            activity.typeText.setText(activity.getString(R.string.text_order_list_title) + " - " + activity.getString(R.string.text_receiver));
        } else if("11".equals(activity.tradeType)) {
            activity.typeText.setText(activity.getString(R.string.text_order_list_title) + " - " + activity.getString(R.string.text_order));
        } else {
            activity.typeText.setText(activity.getString(R.string.text_order_list_title));
        }

        activity.memoText.setText(params.get("memo"));
        activity.merchantNameText.setText(params.get("spid_name"));

        // bank_type "0" takes precedence over bank_name. With neither, payMethodText and
        // payMethodRowLayout are left untouched.
        if("0".equals(params.get("bank_type"))) {
            activity.payMethodText.setText(activity.getString(R.string.text_wallet));
            activity.payMethodRowLayout.setVisibility(View.VISIBLE);
        } else if(StringUtils.isNotBlank(params.get("bank_name"))) {
            activity.payMethodText.setText(params.get("bank_name") + activity.getString(R.string.text_bank_tail_number) + params.get("card_tail") + activity.getString(R.string.text_account_tail_number));
            activity.payMethodRowLayout.setVisibility(View.VISIBLE);
        }
        // Times are shown as sent, without reformatting.
        activity.createTimeText.setText(params.get("create_time"));
        activity.payTimeText.setText(params.get("pay_time"));
    }

}
