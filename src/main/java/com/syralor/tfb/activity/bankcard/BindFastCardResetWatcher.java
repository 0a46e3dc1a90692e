/*
 * When the watched text changes, drops any bank chosen earlier by clearing bankSegment, bankName
 * and cardType, and resets the view to manual selection: bank logo and name hidden, select hint
 * shown and emptied.
 */
package com.syralor.tfb.activity.bankcard;

import android.text.Editable;
import android.view.View;

import com.syralor.tfb.watcher.EditableCallback;

/** 文本变化时重置银行信息 */
class BindFastCardResetWatcher implements EditableCallback {

    final BindFastCardActivity activity;

    BindFastCardResetWatcher(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(Editable s) {
        activity.bankSegment = null;
        activity.bankName = null;
        activity.cardType = null;
        activity.bankLogo.setVisibility(View.GONE);
        activity.bankNameText.setVisibility(View.GONE);
        activity.bankSelectHint.setVisibility(View.VISIBLE);
        // The card-type field is made clickable again and emptied, so a type has to be picked
        // anew.
        activity.cardTypeText.setClickable(true);
        activity.cardTypeText.setText("");
        activity.bankSelectHint.setText("");
    }
}
