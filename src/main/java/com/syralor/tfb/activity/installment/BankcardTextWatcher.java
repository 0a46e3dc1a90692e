/*
 * Implements EditableCallback with an empty onTextChanged, so registering it leaves edits with no
 * effect.
 */
package com.syralor.tfb.activity.installment;

import android.text.Editable;

import com.syralor.tfb.watcher.EditableCallback;

class BankcardTextWatcher implements EditableCallback {
    final BankcardInfoActivity activity;

    BankcardTextWatcher(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(Editable s) {
    }
}
