/*
 * On confirm, closes the dialog and opens VideoActivity, where the user records and uploads the
 * video. The activity passed in serves only as the context for the start.
 */
package com.syralor.tfb.activity.installment;

import android.content.Intent;
import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

/**
 * Confirm to upload videos.
 */
class InstallmentVideoClickListener implements View.OnClickListener {

    final InstallmentActivity activity;
    final ConfirmDialog dialog;

    InstallmentVideoClickListener(InstallmentActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, VideoActivity.class));
    }

}
