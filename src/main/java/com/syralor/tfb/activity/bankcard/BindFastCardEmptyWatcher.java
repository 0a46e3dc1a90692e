/*
 * Keeps fieldFilled in step with one input view: after each text change the view's id is marked
 * filled when its trimmed text is non-empty, then the activity re-checks whether submit may be
 * enabled.
 */
package com.syralor.tfb.activity.bankcard;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** 输入框空值监听 — 更新填写状态并刷新提交按钮 */
class BindFastCardEmptyWatcher implements TextWatcher {

    /**
     * The state is read from this view's own text, not from the Editable passed to
     * afterTextChanged.
     */
    private View view;
    final BindFastCardActivity activity;

    BindFastCardEmptyWatcher(BindFastCardActivity activity, View view) {
        this.activity = activity;
        this.view     = view;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        // EditText is a TextView subclass, so it is tested first; both branches apply the same
        // rule, and other view types leave the map unchanged but still trigger updateSubmitState.
        if (view instanceof EditText) {
            // Trimming makes whitespace-only input count as empty: "  " gives false, " 6" gives
            // true.
            if (TextUtils.isEmpty(((EditText) view).getText().toString().trim())) {
                activity.fieldFilled.put(view.getId(), false);
            } else {
                activity.fieldFilled.put(view.getId(), true);
            }
        } else if (view instanceof TextView) {
            if (TextUtils.isEmpty(((TextView) view).getText().toString().trim())) {
                activity.fieldFilled.put(view.getId(), false);
            } else {
                activity.fieldFilled.put(view.getId(), true);
            }
        }
        activity.updateSubmitState();
    }
}
