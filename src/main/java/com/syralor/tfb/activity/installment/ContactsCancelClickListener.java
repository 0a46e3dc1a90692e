/*
 * Dismisses the confirm dialog it was built with when its button is clicked. No other action is
 * taken, so the contacts screen stays as it was.
 */
package com.syralor.tfb.activity.installment;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

/**
 * Cancel contacts confirm.
 */
class ContactsCancelClickListener implements View.OnClickListener {
    final ContactsInfoActivity activity;
    final ConfirmDialog dialog;

    ContactsCancelClickListener(ContactsInfoActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
