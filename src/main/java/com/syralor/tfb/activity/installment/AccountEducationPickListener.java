/*
 * Copies the education level picked in the popup into educationText of AccountInfoActivity2,
 * changing no other field or state.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

// 最高学历选择列表回调
class AccountEducationPickListener implements ItemSelectListener {
    final AccountInfoActivity2 activity;

    AccountEducationPickListener(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        activity.educationText.setText(value);
    }
}
