/*
 * Cancel button of the bind-with-payment confirm dialog built by BindFastCardExtraInfoCallback: it
 * only dismisses the dialog, so no bind request is sent.
 */
package com.syralor.tfb.activity.bankcard;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class BindFastCardCancelListener implements View.OnClickListener {

    final BindFastCardExtraInfoCallback callback;
    final ConfirmDialog dialog;

    BindFastCardCancelListener(BindFastCardExtraInfoCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
