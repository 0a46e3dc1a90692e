/*
 * Keeps the branch input of the draw-card binding screen to the chinese, english and number
 * character types by rewriting it after each change.
 */
package com.syralor.tfb.activity.bankcard;

import android.text.Editable;
import android.text.TextWatcher;

import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.StringUtils;

class ValidCharWatcher implements TextWatcher {
	final BindDrawCardActivity activity;

	ValidCharWatcher(BindDrawCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// setText fires this watcher again, but once the filtered text passes the check nothing
		// more is rewritten. The cursor is then placed at the end of the filtered text.
		if (!StringUtils.matchesCharTypes(s.toString(), CharType.chinese,
				CharType.english, CharType.number)) {
			// 出现非法字符
			String valid = StringUtils.filterChars(s.toString(),
					CharType.chinese, CharType.english, CharType.number);
			activity.branchInput.setText(valid);
			activity.branchInput.setSelection(valid.length());
		}
	}
}
