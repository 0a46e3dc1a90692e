/*
 * After the contacts are saved, marks step index 3 as done in AppConfig.installmentSteps.
 * StepNavigator then finishes this screen and opens the next step that is not done, if one
 * remains.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Contacts info callback.
 */
class ContactsSubmitCallback extends HttpCallback {

    final ContactsInfoActivity activity;

    ContactsSubmitCallback(ContactsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        super.onSuccess(xml, data);
        AppConfig.installmentSteps.setCharAt(3, '1');
        StepNavigator.navigateToStep(activity, AppConfig.installmentSteps.toString(), 3);
    }

}
