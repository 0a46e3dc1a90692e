package com.syralor.tfb.activity.bankcard;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class BindFastCardCancelListener implements View.OnClickListener {

    final BindFastCardPayCallback dialogHolder;
    final ConfirmDialog dialog;

    BindFastCardCancelListener(BindFastCardPayCallback holder, ConfirmDialog dlg) {
        this.dialogHolder = holder;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // Cancelling only closes the dialog; nothing is submitted.
        dialog.dismiss();
    }
}
