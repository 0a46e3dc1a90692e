/*
 * Marks one SubmitGuard slot as filled while its text view holds any text, whitespace included,
 * and as empty otherwise. The constructor seeds the slot from the current text, and
 * afterTextChanged repeats the check after every edit and then has the guard enable or disable its
 * submit button.
 */
package com.syralor.tfb.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class EditTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
        // Reads the view's own text rather than the Editable argument, and because EditText
        // extends TextView both branches apply the same non-empty test.
        if (guard.inputs[index] instanceof EditText) {
            if (TextUtils.isEmpty(((EditText) guard.inputs[index]).getText().toString())) {
                guard.filled[index] = false;
            } else {
                guard.filled[index] = true;
            }
        }else if(guard.inputs[index] instanceof TextView){
            if (TextUtils.isEmpty(((TextView) guard.inputs[index]).getText().toString())) {
                guard.filled[index] = false;
            } else {
                guard.filled[index] = true;
            }
        }
        guard.updateButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private int index;

    final SubmitGuard guard;

    EditTextWatcher(SubmitGuard guard, int index) {
        this.guard = guard;
        this.index = index;
        if (guard.inputs[index] instanceof EditText) {
            if ((((EditText) guard.inputs[index]).getText().toString()).equals("")) {
                guard.filled[index] = false;
            } else {
                guard.filled[index] = true;
            }
        }else if(guard.inputs[index] instanceof TextView){
            if ((((TextView) guard.inputs[index]).getText().toString()).equals("")) {
                guard.filled[index] = false;
            } else {
                guard.filled[index] = true;
            }
        }
        // As in CheckBoxListener, only the final watcher created by bind refreshes the button,
        // after every slot is seeded.
        if (index == guard.inputs.length - 1) {
            guard.updateButton();
        }
    }
}
