/*
 * Copies the contact-type item picked in the popup into imTypeText of AccountInfoActivity2; no
 * other state changes.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

// 联系方式类型选择列表回调
class AccountImTypePickListener implements ItemSelectListener {
    final AccountInfoActivity2 activity;

    AccountImTypePickListener(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        activity.imTypeText.setText(value);
    }
}
