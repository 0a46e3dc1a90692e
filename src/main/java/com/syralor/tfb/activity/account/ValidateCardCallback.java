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
    public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
        AppConfig.channelId = resultMap.get("mobile");
        AppConfig.merchantId = resultMap.get("mail");
        AppConfig.orderId = resultMap.get("truename");
        AppConfig.bankCode = resultMap.get("creid_head") + "********" + resultMap.get("creid_tail");
        // truename must be present and non-empty, or substring throws. "Wang" shows as "**g".
        activity.maskedNameEdit.setText("**" + AppConfig.orderId.substring(AppConfig.orderId.length() - 1));
    }
}
