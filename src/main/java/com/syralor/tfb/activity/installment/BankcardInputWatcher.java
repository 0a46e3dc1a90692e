/*
 * Records in the activity's inputFilled map, keyed by view id, whether the one view passed at
 * construction holds non-blank text. After each change it asks the activity to refresh the
 * next-step button. For the card number field it also clears savedCardShown, so a masked saved
 * card no longer counts as shown once its text changes.
 */
package com.syralor.tfb.activity.installment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.StringUtils;

// 输入框的监听器，用于更新【下一步】的状态
class BankcardInputWatcher implements TextWatcher {
    final BankcardInfoActivity activity;
    /**
     * The single view this watcher reports on; its id is the key used in inputFilled.
     */
    private View view;

    BankcardInputWatcher(BankcardInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // EditText
        if (view instanceof EditText) {
            // Trimmed before the test, so text made only of spaces counts as empty; "  " stores
            // false under the view's id.
            String sValue = ((EditText) view).getText().toString().trim();
            if (TextUtils.isEmpty(sValue)) {
                activity.inputFilled.put(view.getId(), false);
            } else {
                activity.inputFilled.put(view.getId(), true);
            }
        }
        // TextView
        else if (view instanceof TextView) {
            // EditText is a TextView subclass, so it is caught by the first branch; this branch
            // handles other TextViews.
            String sValue = ((TextView) view).getText().toString().trim();
            if (TextUtils.isEmpty(sValue)) {
                activity.inputFilled.put(view.getId(), false);
            } else {
                activity.inputFilled.put(view.getId(), true);
            }
        }

        // 更新下一步
        activity.updateNextButton();

        // 卡号输入框如果被编辑，则状态恢复成默认
        if (view == activity.cardNoInput) {
            // Cleared on every text change, including setText calls made by code; code that shows
            // a masked card must set the flag again afterwards.
            activity.savedCardShown = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (view == activity.cardNoInput) {
            final String cardNo;
            // Spaces are stripped before the blank, digits-only and saved-card checks, so "6222
            // 0000" is examined as "62220000".
            cardNo = activity.cardNoInput.getText().toString().replace(" ", "");
            // 输入时不做校验
            if (StringUtils.isBlank(cardNo) || StringUtils.matchesCharTypes(cardNo, CharType.number) || activity.savedCardShown) {
            }
        }
    }
}
