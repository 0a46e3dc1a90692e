/*
 * After a bank-card save succeeds, sets the second character of the shared installment step string
 * to '1' and navigates on from step index 1.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class BankcardSaveCallback extends HttpCallback {
    final BankcardInfoActivity activity;

    BankcardSaveCallback(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> parts) {
        super.onSuccess(xml, parts);
        // setCharAt needs installmentSteps to hold at least two characters.
        AppConfig.installmentSteps.setCharAt(1, '1');
        StepNavigator.navigateToStep(activity, AppConfig.installmentSteps.toString(), 1);
    }
}
