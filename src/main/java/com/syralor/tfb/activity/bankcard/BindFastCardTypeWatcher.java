/*
 * Reacts to the card-type text switching between the debit and credit labels from string
 * resources: the bank adapter is emptied and refilled with that type's list, the expiry and CVV
 * rows are shown for debit and hidden for credit, and submit state is re-checked.
 */
package com.syralor.tfb.activity.bankcard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.syralor.tfb.R;
import com.syralor.tfb.util.ToastUtil;

/** 银行列表切换监听 */
class BindFastCardTypeWatcher implements TextWatcher {

    private String lastText;
    final BindFastCardActivity activity;

    BindFastCardTypeWatcher(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The text before the edit is kept so afterTextChanged can skip edits that leave the text
        // the same, such as setting an identical label.
        lastText = s.toString();
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override public void afterTextChanged(Editable s) {
        if (!lastText.equals(s.toString())) {
            activity.bankAdapter.clear();
            activity.bankSelectHint.setText("");
            if (activity.getResources().getString(R.string.key_card_debit_bindcard).equals(s.toString())) {
                activity.expiryRow.setVisibility(View.VISIBLE);
                activity.cvvRow.setVisibility(View.VISIBLE);
                activity.bankAdapter.addAll(activity.bankItems);
                if (activity.operationType == 1) {
                    // With operationType 1, choosing debit also shows the hint_bindcard_only_debit
                    // toast.
                    ToastUtil.show(activity, activity.getString(R.string.hint_bindcard_only_debit));
                }
            } else if (activity.getResources().getString(R.string.key_card_credit_bindcard).equals(s.toString())) {
                activity.expiryRow.setVisibility(View.GONE);
                activity.cvvRow.setVisibility(View.GONE);
                activity.bankAdapter.addAll(activity.supportedBanks);
            }
            // Text matching neither label still empties the adapter and the select hint, leaving
            // no banks to choose.
            activity.updateSubmitState();
        }
    }
}
