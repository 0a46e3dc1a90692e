package com.syralor.tfb.activity.installment;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Id-card photo upload callback, the last request of the account step.
 */
class AccountPhotoUploadCallback extends HttpCallback {

    final AccountInfoActivity2 activity;

    AccountPhotoUploadCallback(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        // Marks index 0, the account step, as done before StepNavigator picks the next unfinished
        // step.
        AppConfig.installmentSteps.setCharAt(0, '1');
        StepNavigator.navigateToStep(activity, AppConfig.installmentSteps.toString(), 0);
    }
}
