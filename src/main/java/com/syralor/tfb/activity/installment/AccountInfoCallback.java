package com.syralor.tfb.activity.installment;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Account info callback.
 */
class AccountInfoCallback extends HttpCallback {

    final AccountInfoActivity activity;

    AccountInfoCallback(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json, Map<String, String> data) {
        // fillAccountInfo runs first, because the lines below read accountInfo fields it sets.
        activity.fillAccountInfo(data);
        if (AppConfig.orderId == null && activity.accountInfo.name != null)
            activity.nameInput.setText(activity.accountInfo.name);
        if (AppConfig.bankCode == null && activity.accountInfo.idPrefix != null)
            activity.idNumberInput.setText(activity.accountInfo.idPrefix + "********" + activity.accountInfo.idSuffix);
        activity.issueDateInput.setText(activity.accountInfo.issueDate);
        activity.expireDateInput.setText(activity.accountInfo.expireDate);
    }

}
