/*
 * Formats a phone-number field as the user types and looks the number up once it is valid.
 * beforeTextChanged saves the text without spaces, and afterTextChanged compares the new text
 * against it. When the digits changed, it rewrites the field with spacing, which fires the watcher
 * again. On that second pass the digits match, so it clears the contact name and either posts the
 * mobile lookup or disables the amount adapter.
 */
package com.syralor.tfb.activity.apply;

import android.text.Editable;
import android.text.TextWatcher;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.StringUtils;

import java.util.TreeMap;

class MobileTextWatcher implements TextWatcher {
	
	final MobileRechargeActivity activity;
	
	private String currentText;
    
    private String previousText;
    
    private StringBuffer formatted;
    
    MobileTextWatcher(MobileRechargeActivity activity) {
    	this.activity = activity;
    	formatted = new StringBuffer();
    }

	@Override
	public void afterTextChanged(Editable s) {
		currentText = s.toString().replaceAll(" ", "");
		if (!StringUtils.isBlank(currentText)) {
			if (!previousText.equalsIgnoreCase(currentText)){
				formatted.delete(0, formatted.length());
				formatted.append(currentText);
				// For 13812345678 this yields "138  1234  5678". The second insert lands at 9
				// because the first insert already added two characters.
				if (currentText.length() > 3) formatted.insert(3, "  ");
				if (currentText.length() > 7) formatted.insert(9, "  ");
				activity.phoneInput.setText(formatted.toString());
				activity.phoneInput.setSelection(activity.phoneInput.getText().toString().length());
			} else {
				activity.contactNameView.setText("");
				
				if (StringUtils.isPhoneNumber(currentText)) {
					activity.amounts.clear();
					
					TreeMap<String, String> param = new TreeMap<String, String>();
					param.put("mobile", currentText);
					HttpClient.post(activity, AppConfig.checkMobileInfoUrl, param, true,
							new MobileInfoCallback(this));
				} else {
					if (activity.amountAdapter.isEnabled()) {
						activity.amountAdapter.setEnabled(false);
						activity.amountAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s.toString().replaceAll(" ", "");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
