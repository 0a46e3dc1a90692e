/*
 * Handles a tap in the draw-card bank choice dialog: the tapped adapter item's reference, type
 * code and display name are copied into the activity, then the dialog is closed.
 */
package com.syralor.tfb.activity.bankcard;

import android.content.DialogInterface;

/** 银行选择弹窗 — 列表点击监听 */
class BindDrawCardBankItemClickListener implements DialogInterface.OnClickListener {

    final BindDrawCardActivity activity;

    BindDrawCardBankItemClickListener(BindDrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row index; bankSegment set here is what BindDrawCardSmsCallback
        // later passes on.
        activity.bankSegment = activity.bankAdapter.getItem(which).getReference();
        activity.cardType = activity.bankAdapter.getItem(which).getTypeCode();
        activity.bankNameView.setText(activity.bankAdapter.getItem(which).getDisplayName());
        activity.bankDialog.dismiss();
    }
}
