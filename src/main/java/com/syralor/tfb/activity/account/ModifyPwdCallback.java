/*
 * After a password change succeeds, shows a dialog with a done icon and the success text for the
 * activity's delayMillis. When it closes, ModifyPwdDismissListener opens the main tabs.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;

class ModifyPwdCallback extends HttpCallback {
    final ModifyPwdActivity activity;

    ModifyPwdCallback(final ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> resultMap) {
        ImageTextDialog dialog = new ImageTextDialog(activity);
        dialog.setOnDismissListener(new ModifyPwdDismissListener(this));
        dialog.setIconResource(R.drawable.icon_done);
        dialog.setText(activity.getString(R.string.modification_success));
        dialog.showFor(activity.delayMillis);
    }
}
