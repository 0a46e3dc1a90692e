/*
 * On any change to the watched text, clears the bank result held by BindDrawCardActivity. The
 * segment and card type go back to null, the logo, name and type views are hidden, and the empty
 * hint is shown again.
 */
package com.syralor.tfb.activity.bankcard;

import android.text.Editable;
import android.view.View;

import com.syralor.tfb.watcher.EditableCallback;

class BindDrawCardResetWatcher implements EditableCallback {
	final BindDrawCardActivity activity;

	BindDrawCardResetWatcher(BindDrawCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(Editable s) {
		// Both values are nulled together, so nothing is left from the bank of the text before the
		// edit.
		activity.bankSegment = null;
		activity.cardType = null;
		activity.bankLogo.setVisibility(View.GONE);
		activity.bankNameView.setVisibility(View.GONE);
		activity.cardTypeView.setVisibility(View.GONE);
		activity.bankHint.setVisibility(View.VISIBLE);
		activity.bankHint.setText("");
	}
}
