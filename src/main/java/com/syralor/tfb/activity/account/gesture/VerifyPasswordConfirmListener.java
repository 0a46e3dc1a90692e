/*
 * Button of the dialog shown after three failed gestures. It dismisses the dialog and logs in with
 * flag 1 and the typed password; LoginResponseCallback handles the reply.
 */
package com.syralor.tfb.activity.account.gesture;

import android.view.View;

class VerifyPasswordConfirmListener implements View.OnClickListener {
    final GestureVerifyActivity activity;

    VerifyPasswordConfirmListener(GestureVerifyActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.login(1, activity.confirmDialog.getInputText());
    }
}
