/*
 * Filters typed text on the account transfer form by view id. The name field keeps only Chinese
 * and English characters, the memo field is rewritten by InputFormatter when needed, and any other
 * field passes through unchanged.
 */
package com.syralor.tfb.activity.apply;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syralor.tfb.util.CharType;
import com.syralor.tfb.utils.InputFormatter;
import com.syralor.tfb.util.StringUtils;

class TransferInputWatcher implements TextWatcher {

	private EditText editText;
	final TransferToAccountActivity activity;

	TransferInputWatcher(TransferToAccountActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editText.getId() == activity.nameEdit.getId()) {
			if(!StringUtils.matchesCharTypes(s.toString(), CharType.chinese, CharType.english)){
				String target = StringUtils.filterChars(s.toString(), CharType.chinese, CharType.english);
				// setText runs this watcher again. The loop ends only because the filtered text
				// then matches the allowed character types.
				editText.setText(target);
				// The cursor is placed after the last kept character.
				editText.setSelection(target.length());
			}
		} else if (editText.getId() == activity.memoEdit.getId()) {
			if (InputFormatter.needsFormat(s.toString())) {
				String target = InputFormatter.format(s.toString());
				editText.setText(target);
				editText.setSelection(target.length());
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
