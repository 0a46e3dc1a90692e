/*
 * Writes the year chosen in a picker into expiryYearText; BindFastCardMonthSetter does the same
 * for the month.
 */
package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.view.ItemSelectListener;

class BindFastCardYearSetter implements ItemSelectListener {

    final BindFastCardActivity activity;

    BindFastCardYearSetter(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String selected) {
        activity.expiryYearText.setText(selected);
    }
}
