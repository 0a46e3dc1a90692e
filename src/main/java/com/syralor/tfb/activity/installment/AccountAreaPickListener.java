/*
 * Puts the picked district name into areaText and sets useSelectedIds. As the lowest region level,
 * a district pick starts no further list request.
 */
package com.syralor.tfb.activity.installment;

import com.syralor.tfb.view.ItemSelectListener;

// 区县选择列表回调
class AccountAreaPickListener implements ItemSelectListener {
    final AccountInfoActivity2 activity;

    AccountAreaPickListener(AccountInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String value) {
        activity.areaText.setText(value);
        activity.useSelectedIds = true;
    }
}
