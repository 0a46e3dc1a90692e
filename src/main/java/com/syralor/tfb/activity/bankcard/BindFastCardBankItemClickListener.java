/*
 * Handles a tap in the fast-card bank choice dialog: the tapped adapter item's reference, type
 * code and display name are stored in the activity and the name is shown.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.DialogInterface;

/** 银行选择弹窗 — 列表点击监听 */
class BindFastCardBankItemClickListener implements DialogInterface.OnClickListener {

    final BindFastCardActivity activity;

    BindFastCardBankItemClickListener(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.bankSegment = activity.bankAdapter.getItem(which).getReference();
        activity.cardType = activity.bankAdapter.getItem(which).getTypeCode();
        // The name is also kept in bankName, which BindFastCardResetWatcher clears along with
        // bankSegment and cardType.
        activity.bankName = activity.bankAdapter.getItem(which).getDisplayName();
        activity.bankSelectHint.setText(activity.bankName);
        activity.bankDialog.dismiss();
    }
}
