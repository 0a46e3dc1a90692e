/*
 * Passes a bank-info query result to the activity's fillBankInfo: the parsed response map on
 * success, or null on failure, so fillBankInfo must accept a null map.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class BankcardResultCallback extends HttpCallback {
    final BankcardInfoActivity activity;

    BankcardResultCallback(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> parts) {
        activity.fillBankInfo(parts);
    }

    @Override
    public void onFailure(String retCode, String retMsg, String response) {
        activity.fillBankInfo(null);
    }
}
