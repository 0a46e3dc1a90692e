/*
 * Replaces the withdrawal's bank detail line with bank_name, card_tail and name from the server
 * reply, but only when bank_name is not blank. Otherwise the text taken from the intent stays.
 */
package com.syralor.tfb.activity.orderlist;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.StringUtils;

import java.util.Map;

/**
 * 提现详情
 */
class WithdrawDetailCallback extends HttpCallback {

    final WithdrawDetailActivity activity;

    WithdrawDetailCallback(WithdrawDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        if(StringUtils.isNotBlank(params.get("bank_name"))) {
            activity.detailText.setText(params.get("bank_name") + activity.getString(R.string.text_bank_tail_number) + params.get("card_tail") + activity.getString(R.string.text_account_tail_number) + params.get("name"));
        }
    }

    /**
     * Errors are ignored, leaving the intent-based text in place.
     */
    @Override
    public void onError() {

    }
}
