/*
 * Fills the charge detail screen's card row from a successful server reply, joining bank_name, a
 * tail-number label, card_tail and an account label into activity.bankCardView.
 */
package com.syralor.tfb.activity.orderlist;

import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.StringUtils;

import java.util.Map;

/**
 * 充值详情
 */
class ChargeDetailCallback extends HttpCallback {

    final ChargeDetailActivity activity;

    ChargeDetailCallback(ChargeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        // With a blank bank_name nothing changes. bankCardLayout is shown only from this branch.
        if(StringUtils.isNotBlank(params.get("bank_name"))) {
            activity.bankCardView.setText(params.get("bank_name") + activity.getString(R.string.text_bank_tail_number) + params.get("card_tail") + activity.getString(R.string.text_account_tail_number));
            activity.bankCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Errors are ignored here, so the card row keeps whatever visibility it had before the
     * request.
     */
    @Override
    public void onError() {

    }
}
