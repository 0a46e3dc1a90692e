/*
 * Picking an entry in the number dialog copies that number into the phone field, puts the cursor
 * after its last character, shows the stored contact name and closes the dialog.
 */
package com.syralor.tfb.activity.apply;

import android.content.DialogInterface;

class NumberPickListener implements DialogInterface.OnClickListener {
    final MobileRechargeActivity activity;

    NumberPickListener(MobileRechargeActivity mobileRechargeActivity) {
        this.activity = mobileRechargeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.phoneInput.setText(this.activity.numberAdapter.getItem(which));
        this.activity.phoneInput.setSelection(this.activity.phoneInput.getText().toString().length());
        this.activity.contactNameView.setText(this.activity.contactName);
        this.activity.numberDialog.dismiss();
    }
}
