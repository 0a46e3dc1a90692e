package com.syralor.tfb.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number in groups of four digits separated by spaces, for example
 * "6222 0212 3456 7890". Callers strip the spaces before use. The callback runs once for each
 * change of the digits, not for the reformatting itself.
 */
public class CardNumberTextWatcher implements TextWatcher {

    private final EditText editText;
    private final EditableCallback callback;
    /** The digits last reported to the callback. */
    private String lastDigits = "";

    public CardNumberTextWatcher(EditText editText, EditableCallback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            // setText runs this watcher again with the formatted text, and that pass reports the
            // change.
            editText.setText(formatted.toString());
            editText.setSelection(editText.getText().length());
            return;
        }
        if (!digits.equals(lastDigits)) {
            lastDigits = digits;
            if (callback != null) {
                callback.onTextChanged(s);
            }
        }
    }
}
