/*
 * Holds the two text views of one recharge amount row so the list adapter can reuse them.
 */
package com.syralor.tfb.activity.apply;

import android.widget.TextView;

class AmountViewHolder {
    TextView title;
    TextView amount;
    final MobileRechargeActivity activity;

    AmountViewHolder(MobileRechargeActivity mobileRechargeActivity) {
        this.activity = mobileRechargeActivity;
    }
}
