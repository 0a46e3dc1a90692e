/*
 * When the status request for an account transfer succeeds, hides the payer section and shows the
 * transfer-cancel text on the same detail screen that started the request.
 */
package com.syralor.tfb.activity.orderlist;

import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * 转账到账户-状态更新
 */
class TransferToAccountStatusCallback extends HttpCallback {

    final TransferToAccountDetailActivity activity;

    TransferToAccountStatusCallback(TransferToAccountDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        activity.payerLayout.setVisibility(View.GONE);
        activity.statusText.setText(activity.getString(R.string.text_transfer_cancel));
    }

}
