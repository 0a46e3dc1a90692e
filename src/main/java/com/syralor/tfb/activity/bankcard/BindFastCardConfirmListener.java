package com.syralor.tfb.activity.bankcard;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

class BindFastCardConfirmListener implements View.OnClickListener {

    final BindFastCardPayCallback dialogHolder;
    final ConfirmDialog dialog;

    BindFastCardConfirmListener(BindFastCardPayCallback holder, ConfirmDialog dlg) {
        this.dialogHolder = holder;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the bind request starts.
        dialog.dismiss();
        dialogHolder.activity.submitBindCard();
    }
}
