/*
 * Copies the living-situation item picked in the popup into the abodeText field of
 * AccountInfoActivity2, changing no other state.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

// 居住状况选择列表回调
class AccountAbodePickListener implements ItemSelectListener {
    final AccountInfoActivity2 activity;

    AccountAbodePickListener(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        activity.abodeText.setText(value);
    }
}
