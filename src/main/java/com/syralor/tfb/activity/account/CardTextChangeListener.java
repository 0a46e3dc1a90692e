/*
 * Text-change callback for the bank card field in ValidateByCardActivity. Its onTextChanged does
 * nothing, so edits trigger no extra action.
 */
package com.syralor.tfb.activity.account;

import android.text.Editable;

import com.syralor.tfb.watcher.EditableCallback;

class CardTextChangeListener implements EditableCallback {
	final ValidateByCardActivity activity;
	
	CardTextChangeListener(final ValidateByCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(final Editable s) {
    }
}
