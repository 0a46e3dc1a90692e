package com.syralor.tfb.activity.account;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class ValidateCardCallback extends HttpCallback {
    final ValidateByCardActivity activity;

    ValidateCardCallback(final ValidateByCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String token, final Map<String, String> extra) {
        AppConfig.channelId = extra.get("mobile");
        AppConfig.merchantId = extra.get("mail");
        AppConfig.orderId = extra.get("truename");
        AppConfig.bankCode = extra.get("creid_head") + "********" + extra.get("creid_tail");
        // truename must be present and non-empty, or substring throws. "Wang" shows as "**g".
        activity.maskedIdEdit.setText("**" + AppConfig.orderId.substring(AppConfig.orderId.length() - 1));
    }
}
