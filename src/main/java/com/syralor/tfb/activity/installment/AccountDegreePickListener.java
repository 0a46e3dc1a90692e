/*
 * Copies the degree picked in the popup into degreeText of AccountInfoActivity2; it sends no
 * request and touches no other field.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

// 最高学位选择列表回调
class AccountDegreePickListener implements ItemSelectListener {
    final AccountInfoActivity2 activity;

    AccountDegreePickListener(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        activity.degreeText.setText(value);
    }
}
