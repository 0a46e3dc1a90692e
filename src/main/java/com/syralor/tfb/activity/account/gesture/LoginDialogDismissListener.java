/*
 * Cancel button of the login-type forgot-gesture dialog. It only dismisses the dialog, so the user
 * stays on the gesture screen.
 */
package com.syralor.tfb.activity.account.gesture;

import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {
    final GestureVerifyActivity activity;

    LoginDialogDismissListener(GestureVerifyActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginDialog.dismiss();
    }
}
