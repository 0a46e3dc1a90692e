/*
 * Closes the meal card error dialog; that dismissal then reaches MessCardDialogDismissListener,
 * which calls AppUtils.logout.
 */
package com.syralor.tfb.activity.recharge;

import android.view.View;

class MessCardDialogCloseListener implements View.OnClickListener {
    final MessCardRechargeActivity activity;

    MessCardDialogCloseListener(MessCardRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
