/*
 * Picker callback that writes the chosen year string into AffirmPayActivity's yearText, which
 * SmsRequestCallback later sends as valid_year.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.view.ItemSelectListener;

/**
 * 有效期年份选择回调，更新年份文本
 * 
 */
class YearTextUpdater implements ItemSelectListener {
	final AffirmPayActivity activity;
	
	YearTextUpdater(AffirmPayActivity param) {
		activity = param;
	}
	
	@Override
	public void onSelect(String name) {
		activity.yearText.setText(name);
	}
}
