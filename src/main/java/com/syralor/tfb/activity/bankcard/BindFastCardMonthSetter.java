/*
 * Writes the month chosen in a picker into expiryMonthText; BindFastCardYearSetter does the same
 * for the year.
 */
package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.view.ItemSelectListener;

class BindFastCardMonthSetter implements ItemSelectListener {

    final BindFastCardActivity activity;

    BindFastCardMonthSetter(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String selected) {
        activity.expiryMonthText.setText(selected);
    }
}
