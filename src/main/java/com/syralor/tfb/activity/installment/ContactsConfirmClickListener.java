/*
 * Dismisses the confirm dialog it was built with when clicked and takes no further action, so
 * confirming here works the same as cancelling.
 */
package com.syralor.tfb.activity.installment;

import android.view.View;

import com.syralor.tfb.view.ConfirmDialog;

/**
 * Closes the contacts confirm dialog.
 */
class ContactsConfirmClickListener implements View.OnClickListener {

    final ContactsInfoActivity activity;
    final ConfirmDialog dialog;

    ContactsConfirmClickListener(ContactsInfoActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
