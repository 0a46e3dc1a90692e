/*
 * Calls AppUtils.logout whenever the parking error dialog is dismissed, whether through its close
 * button or any other dismissal route.
 */
package com.syralor.tfb.activity.recharge;

import android.content.DialogInterface;

import com.syralor.tfb.util.AppUtils;

class ParkingDialogDismissListener implements DialogInterface.OnDismissListener {
    final ParkingRechargeActivity activity;

    ParkingDialogDismissListener(ParkingRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.logout(activity);
    }
}
