/*
 * Picker callback that copies the chosen month string into AffirmPayActivity's monthText, which
 * SmsRequestCallback later sends as valid_month.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.view.ItemSelectListener;

/**
 * 有效期月份选择回调，更新月份文本
 * 
 */
class MonthTextUpdater implements ItemSelectListener {
	final AffirmPayActivity activity;
	
	MonthTextUpdater(AffirmPayActivity param) {
		activity = param;
	}
	
	@Override
	public void onSelect(String name) {
		activity.monthText.setText(name);
	}
}
