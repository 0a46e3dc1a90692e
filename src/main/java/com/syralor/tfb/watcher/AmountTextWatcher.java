package com.syralor.tfb.watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an amount field to a money value: no leading zeros, a "0" before a leading point, and at
 * most two decimals. Each edit below runs this watcher again on the corrected text.
 */
public class AmountTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        if (point == 0) {
            // ".5" becomes "0.5"
            s.insert(0, "0");
        } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            // "05" becomes "5"
            s.delete(0, 1);
        } else if (point > 0 && text.length() - point > 3) {
            // "1.234" becomes "1.23"
            s.delete(point + 3, text.length());
        }
    }
}
