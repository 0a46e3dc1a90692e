package com.syralor.tfb.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon of a CustomEditText as its text changes.
 */
class ClearIconWatcher implements TextWatcher {

    final CustomEditText editText;

    ClearIconWatcher(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
