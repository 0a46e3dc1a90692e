/*
 * Confirm button of the bind-with-payment dialog: closes the dialog, then starts the actual bind
 * through the activity held by the callback.
 */
package com.syralor.tfb.activity.bankcard;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class BindFastCardConfirmListener implements View.OnClickListener {

    final BindFastCardExtraInfoCallback callback;
    final ConfirmDialog dialog;

    BindFastCardConfirmListener(BindFastCardExtraInfoCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.activity.submitBindCard();
    }
}
