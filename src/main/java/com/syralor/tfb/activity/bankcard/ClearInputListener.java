package com.syralor.tfb.activity.bankcard;

import android.text.Editable;
import android.view.View;

import com.syralor.tfb.widget.EditableCallback;

class ClearInputListener implements EditableCallback {
	final BindDrawCardActivity activity;

	ClearInputListener(BindDrawCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(Editable s) {
		activity.bankSegment = null;
		activity.bankName = null;
		activity.bankLogo.setVisibility(View.GONE);
		activity.bankNameText.setVisibility(View.GONE);
		activity.cardTypeText.setVisibility(View.GONE);
		activity.bankSelectHint.setVisibility(View.VISIBLE);
		activity.bankSelectHint.setText("");
	}
}
