/*
 * Reads the registration state, installment flag and step string from the status reply and stores
 * them on the activity. It resets AppConfig.installmentSteps, picks one of three screen states,
 * and updates the read-only flag.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * Installment status callback.
 */
class InstallmentStatusCallback extends HttpCallback {

    final InstallmentActivity activity;

    InstallmentStatusCallback(InstallmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String xml, Map<String, String> data) {
        activity.regState = data.get("reg_state");
        activity.instalmentFlag = data.get("instalment_flag");
        activity.step = data.get("step");
        // A missing step becomes "00000000", which leads to the incomplete state.
        if (activity.step != null)
            AppConfig.installmentSteps = new StringBuffer(activity.step);
        else
            AppConfig.installmentSteps = new StringBuffer("00000000");

        // Only the first four chars count; for example, "11110000" passes and "11010000" shows the
        // incomplete state.
        if (AppConfig.installmentSteps != null && AppConfig.installmentSteps.substring(0, 4).equals("1111")) {  // all four info steps completed
            // A null flag or "0" means no installment.
            if (activity.instalmentFlag != null && !activity.instalmentFlag.equals("0")) {
                activity.showInstalmentState();
            } else {
                activity.showNoInstalmentState();
            }
        } else {
            activity.showIncompleteState();
        }

        // reg_state "1" clears installmentInfoReadOnly and any other value sets it. A null reg_state leaves it
        // unchanged.
        if (activity.regState != null) {
            if (activity.regState.equals("1")) {
                AppConfig.installmentInfoReadOnly = false;
            } else {
                AppConfig.installmentInfoReadOnly = true;

            }
        }
    }

}
