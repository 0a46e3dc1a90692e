/*
 * When the cancel request posted from the query link succeeds, hides the account row and shows the
 * transfer-cancel text as the status.
 */
package com.syralor.tfb.activity.orderlist;

import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * 转账到银行卡-状态更新
 */
class TransferToBankCardStatusCallback extends HttpCallback {

    final TransferToBankCardDetailActivity activity;

    TransferToBankCardStatusCallback(TransferToBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseString, Map<String, String> params) {
        activity.accountLayout.setVisibility(View.GONE);
        activity.statusText.setText(activity.getString(R.string.text_transfer_cancel));
    }

}
