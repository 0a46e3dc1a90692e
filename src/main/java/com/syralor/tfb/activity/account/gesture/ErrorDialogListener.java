/*
 * Click handler for the dialog that LoginResponseCallback builds, reaching the verify activity
 * through that callback.
 */
package com.syralor.tfb.activity.account.gesture;

import android.view.View;

import com.syralor.tfb.util.AppUtils;

class ErrorDialogListener implements View.OnClickListener {
    final LoginResponseCallback callback;

    ErrorDialogListener(LoginResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Finishes this screen and logs out to the login screen.
        callback.activity.errorDialog.dismiss();
        callback.activity.finish();
        AppUtils.logoutAndNavigate(callback.activity, true);
    }
}
