/*
 * Puts the number tapped in the contact number dialog into the first or second mobile field,
 * chosen by activity.pickIndex, then closes the dialog.
 */
package com.syralor.tfb.activity.installment;

import android.content.DialogInterface;

/**
 * Pick a contact number.
 */
class ContactsNumberDialogListener implements DialogInterface.OnClickListener {

    final ContactsInfoActivity activity;

    ContactsNumberDialogListener(ContactsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pickIndex 1 selects the first field; any other value writes the second.
        if (activity.pickIndex == 1) {
            activity.mobileOneView.setText(activity.contactAdapter.getItem(which));
            // Moves the cursor to the end of the inserted number.
            activity.mobileOneView.setSelection(activity.mobileOneView.getText().toString().length());
        } else {
            activity.mobileTwoView.setText(activity.contactAdapter.getItem(which));
            activity.mobileTwoView.setSelection(activity.mobileTwoView.getText().toString().length());
        }
        activity.contactDialog.dismiss();
    }

}
