package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.view.ItemSelectListener;

class BindFastCardTitleSetter implements ItemSelectListener {

    final BindFastCardActivity activity;

    BindFastCardTitleSetter(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String selected) {
        // The selected value goes into the expiry month field.
        activity.expiryMonthText.setText(selected);
    }
}
