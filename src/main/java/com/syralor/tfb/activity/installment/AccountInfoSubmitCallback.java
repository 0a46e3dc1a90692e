package com.syralor.tfb.activity.installment;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Base info submit callback. The id-card photos picked on the first page are uploaded next;
 * without new photos the step is done here.
 */
class AccountInfoSubmitCallback extends HttpCallback {

    final AccountInfoActivity2 activity;

    AccountInfoSubmitCallback(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        if (activity.accountInfo.certFrontPath != null || activity.accountInfo.certBackPath != null) {
            activity.uploadCertImages();
        } else {
            AppConfig.installmentSteps.setCharAt(0, '1');
            StepNavigator.navigateToStep(activity, AppConfig.installmentSteps.toString(), 0);
        }
    }
}
