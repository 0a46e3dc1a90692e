/*
 * Turns a successful password reset from ResetPwdActivity into a done dialog shown for the
 * activity's delayMillis. The dialog's dismissal is handed to MainDismissListener, which holds
 * this callback.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

class ResetPwdPayCallback extends HttpCallback {
    final ResetPwdActivity activity;

    ResetPwdPayCallback(final ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String resultXml,  final Map<String, String> resultMap) {
        // Dismissing it returns to the main tab.
        ImageTextDialog dialog = new ImageTextDialog(activity);
        dialog.setIconResource(R.drawable.icon_done);
        dialog.setText(activity.getString(R.string.reset_success));
        dialog.setOnDismissListener(new MainDismissListener(this));
        // The display time comes from the activity's delayMillis field.
        dialog.showFor(activity.delayMillis);
    }
}
