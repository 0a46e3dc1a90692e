/*
 * Confirm button of the forgot-gesture dialog shown for login verification. It dismisses the
 * dialog and logs out through AppUtils.logoutAndNavigate(activity, true).
 */
package com.syralor.tfb.activity.account.gesture;

import android.view.View;

import com.syralor.tfb.util.AppUtils;

class LoginDialogConfirmListener implements View.OnClickListener {
    final GestureVerifyActivity activity;

    LoginDialogConfirmListener(GestureVerifyActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginDialog.dismiss();
        AppUtils.logoutAndNavigate(activity, true);
    }
}
