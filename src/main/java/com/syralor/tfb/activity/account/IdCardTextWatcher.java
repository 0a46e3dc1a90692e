/*
 * Keeps the ID card field limited to English letters and digits. After each edit, any other
 * characters are filtered out and the cursor is put at the end.
 */
package com.syralor.tfb.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.syralor.tfb.util.CharType;
import com.syralor.tfb.util.StringUtils;

class IdCardTextWatcher implements TextWatcher {
    final AuthenticateIdCardActivity activity;

    IdCardTextWatcher(final AuthenticateIdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
    	// setText fires this watcher again. This check ends that loop once the rewritten text
    	// passes, provided filterChars leaves only those character types.
    	if (!StringUtils.matchesCharTypes(s.toString(), CharType.english, CharType.number)) {
			String text = StringUtils.filterChars(s.toString(), CharType.english, CharType.number);
			activity.idCardEdit.setText(text);
			activity.idCardEdit.setSelection(text.length());
		}
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int beforeStart, final int beforeCount, final int afterCount) {
    	
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    	
    }
}
