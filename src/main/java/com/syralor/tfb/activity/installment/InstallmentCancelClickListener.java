/*
 * Closes the installment confirm dialog on click. Unlike the video listener, it opens nothing, so
 * the user stays on the installment screen.
 */
package com.syralor.tfb.activity.installment;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

/**
 * Dismisses the installment dialog.
 */
class InstallmentCancelClickListener implements View.OnClickListener {

    final InstallmentActivity activity;
    final ConfirmDialog dialog;

    InstallmentCancelClickListener(InstallmentActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
