/*
 * Filters typed text in one of the bank-card form's fields, chosen by comparing view ids. The
 * payee name keeps only Chinese and English characters, and the branch bank also keeps digits. Any
 * other watched field is rewritten by InputFormatter when it needs formatting.
 */
package com.syralor.tfb.activity.apply;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syralor.tfb.util.CharType;
import com.syralor.tfb.utils.InputFormatter;
import com.syralor.tfb.util.StringUtils;

class BankCardTextWatcher implements TextWatcher {

	final TransferToBankCardActivity activity;

	private EditText editText;

	BankCardTextWatcher(TransferToBankCardActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editText.getId() == activity.payeeNameEdit.getId()) {
			if(!StringUtils.matchesCharTypes(s.toString(), CharType.chinese, CharType.english)){
				String target = StringUtils.filterChars(s.toString(), CharType.chinese, CharType.english);
				// setText runs this watcher again. That second pass stops only because the
				// filtered text then passes the matchesCharTypes check.
				editText.setText(target);
				// The cursor goes after the last kept character.
				editText.setSelection(target.length());
			}
		} else if (editText.getId() == activity.branchBankEdit.getId()) {
			if(!StringUtils.matchesCharTypes(s.toString(), CharType.chinese, CharType.english, CharType.number)){
				String target = StringUtils.filterChars(s.toString(), CharType.chinese, CharType.english, CharType.number);
				editText.setText(target);
				editText.setSelection(target.length());
			}
		} else {
			// The same re-entry happens here, so formatted text must no longer need formatting, or
			// the watcher would keep rewriting it.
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
