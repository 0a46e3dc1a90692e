package com.syralor.tfb.activity.installment;

import android.text.Editable;

import com.syralor.tfb.listener.EditableCallback;

class BankcardTextWatcher implements EditableCallback {
    final BankcardInfoActivity activity;

    BankcardTextWatcher(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdited(Editable s) {
    }
}
