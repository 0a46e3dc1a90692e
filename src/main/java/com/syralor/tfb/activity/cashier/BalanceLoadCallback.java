/*
 * Shows the balance from the server reply on ChooseFastCardActivity and decides whether the
 * balance row can be chosen. A missing or non-numeric balance throws NumberFormatException, which
 * is caught, leaving every view unchanged.
 */
package com.syralor.tfb.activity.cashier;

import android.view.View;

import com.syralor.tfb.util.HttpCallback;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 显示余额，余额足够时才允许选择余额支付
 * 
 */
class BalanceLoadCallback extends HttpCallback {
	final ChooseFastCardActivity activity;
	final DecimalFormat format;

	BalanceLoadCallback(ChooseFastCardActivity param, DecimalFormat format) {
		activity = param;
		this.format = format;
	}
	
	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		try {
			activity.balance = Long.parseLong(responseData.get("balance"));
			activity.balanceText.setText(format.format(activity.balance / 100D));
			// Enabled only when the balance is positive and covers money. For example, balance 500
			// against money 800 disables the row and shows noBalanceHint, and balance 0 is always
			// rejected.
			if(activity.balance >= activity.money && activity.balance > 0) {
				activity.balanceItem.setClickable(true);
				activity.balanceItem.setOnClickListener(activity);
				activity.noBalanceHint.setVisibility(View.GONE);
			} else {
				activity.balanceItem.setClickable(false);
				activity.noBalanceHint.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
