/*
 * After a career-info save succeeds, sets the third character of the shared installment step
 * string to '1' and navigates on from step index 2.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class CareerSaveCallback extends HttpCallback {
    final CareerInfoActivity activity;

    CareerSaveCallback(CareerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> parts) {
        super.onSuccess(xml, parts);
        // setCharAt needs installmentSteps to hold at least three characters.
        AppConfig.installmentSteps.setCharAt(2, '1');
        StepNavigator.navigateToStep(activity, AppConfig.installmentSteps.toString(), 2);
    }
}
