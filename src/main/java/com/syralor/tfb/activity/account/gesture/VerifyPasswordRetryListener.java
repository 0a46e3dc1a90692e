/*
 * Button of the forgot-gesture dialog for non-login purposes. It dismisses the dialog and logs in
 * with flag 1 and the typed password; LoginResponseCallback handles the reply.
 */
package com.syralor.tfb.activity.account.gesture;

import android.view.View;

class VerifyPasswordRetryListener implements View.OnClickListener {
    final GestureVerifyActivity activity;

    VerifyPasswordRetryListener(GestureVerifyActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.login(1, activity.confirmDialog.getInputText());
    }
}
