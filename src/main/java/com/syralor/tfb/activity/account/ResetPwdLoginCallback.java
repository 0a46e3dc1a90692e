/*
 * After a password reset succeeds, shows a dialog with a done icon and the reset-success text for
 * the activity's delayMillis. When it closes, LoginDismissListener sends the user to login.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

class ResetPwdLoginCallback extends HttpCallback {
    final ResetPwdActivity activity;

    ResetPwdLoginCallback(final ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resultXml,  Map<String, String> resultMap){
        ImageTextDialog dialog = new ImageTextDialog(activity);
        dialog.setIconResource(R.drawable.icon_done);
        dialog.setText(activity.getString(R.string.reset_success));
        dialog.setOnDismissListener(new LoginDismissListener(this));
        dialog.showFor(activity.delayMillis);
    }
}
