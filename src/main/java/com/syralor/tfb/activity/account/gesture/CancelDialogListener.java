/*
 * Closes the verify screen's password dialog when its cancel button is tapped, leaving the gesture
 * screen open for another try.
 */
package com.syralor.tfb.activity.account.gesture;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final GestureVerifyActivity activity;

    CancelDialogListener(GestureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
