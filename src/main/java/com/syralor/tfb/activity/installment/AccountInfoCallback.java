/*
 * Handles the account info reply. It hands the data to the activity first, then fills the name and
 * masked ID fields only where AppConfig holds no value for them, and always copies the certificate
 * dates.
 */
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
    public void onSuccess(String xml, Map<String, String> data) {
        activity.fillAccountInfo(data);
        if (AppConfig.realName == null && activity.accountInfo.trueName != null)
            activity.nameInput.setText(activity.accountInfo.trueName);
        // The shown ID is certHead, eight asterisks, then certTail; for example, "1101" and "12X"
        // give "1101********12X".
        if (AppConfig.maskedIdNumber == null && activity.accountInfo.certHead != null)
            activity.idNumberInput.setText(activity.accountInfo.certHead + "********" + activity.accountInfo.certTail);
        activity.issueDateInput.setText(activity.accountInfo.certIssueDate);
        activity.expireDateInput.setText(activity.accountInfo.certExpireDate);
    }

}
