package com.syralor.tfb.activity.bankcard;

import android.content.DialogInterface;

import com.syralor.tfb.model.AccountType;

/** 银行选择弹窗 — 列表点击监听 */
class BindFastCardOptionClickListener implements DialogInterface.OnClickListener {

    final BindFastCardActivity activity;

    BindFastCardOptionClickListener(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tapped row's reference, type code and name replace the current selection.
        activity.bankSegment = ((AccountType) activity.bankAdapter.getItem(which)).getReference();
        activity.cardType = ((AccountType) activity.bankAdapter.getItem(which)).getTypeCode();
        activity.bankName = ((AccountType) activity.bankAdapter.getItem(which)).getDisplayName();
        // The hint shows the chosen bank's name.
        activity.bankSelectHint.setText(activity.bankName);
        activity.bankDialog.dismiss();
    }
}
