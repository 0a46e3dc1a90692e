/*
 * Once the bank list has loaded, appends every entry of activity.banks to bankAdapter, whose items
 * back the bank choice dialog's rows.
 */
package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.data.BankListListener;

/** 银行列表加载完成后，填充适配器 */
class BindDrawCardRefreshListener implements BankListListener {

    final BindDrawCardActivity activity;

    BindDrawCardRefreshListener(BindDrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBanksLoaded() {
        activity.bankAdapter.addAll(activity.banks);
    }
}
