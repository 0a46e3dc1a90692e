package com.syralor.tfb.activity.apply;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

/**
 * Only closes the dialog it was built with. The activity stays untouched.
 */
class DialogCancelListener2 implements View.OnClickListener {
    final MobileRechargeActivity activity;
    final ConfirmDialog dialog;

    DialogCancelListener2(MobileRechargeActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
