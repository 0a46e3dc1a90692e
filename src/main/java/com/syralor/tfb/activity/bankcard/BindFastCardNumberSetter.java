package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.view.ItemSelectListener;

class BindFastCardNumberSetter implements ItemSelectListener {

    final BindFastCardActivity activity;

    BindFastCardNumberSetter(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String selected) {
        // The selected value goes into the expiry year field.
        activity.expiryYearText.setText(selected);
    }
}
