package com.syralor.tfb.watcher;

import android.text.Editable;

/**
 * Told by CardNumberTextWatcher when the digits of a card number change.
 */
public interface EditableCallback {

    void onTextChanged(Editable s);
}
