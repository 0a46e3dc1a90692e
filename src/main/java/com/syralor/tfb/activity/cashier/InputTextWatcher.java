package com.syralor.tfb.activity.cashier;

import android.text.Editable;
import android.text.TextWatcher;

/** 输入框监听 — 刷新提交按钮状态 */
class InputTextWatcher implements TextWatcher {

	final AffirmPayActivity activity;

	InputTextWatcher(AffirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// updateSubmitState reads every field again, so it does not matter which one changed.
		activity.updateSubmitState();
	}
}
